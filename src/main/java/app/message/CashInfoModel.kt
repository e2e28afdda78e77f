/*
 * Holds an optional list of WithdrawModel entries, where null stands apart from empty.
 */
package app.message

import com.tormeren.duobao.model.mine.WithdrawModel

data class CashInfoModel(
        val list: List<WithdrawModel>?
)
