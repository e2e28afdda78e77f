package jsbridge.model

import java.lang.reflect.Method
import app.annotations.MethodModel as ActionModel

/**
 * Both fields are nullable; pairs a reflected method with its action model.
 */
data class MethodModel(
    val method: Method?, //方法
    val action: ActionModel? //动作模型
)
