/*
 * Shows the user's avatar and nickname and lets the user replace the avatar. A new image path
 * arrives through PhotoTaker's callback, which is driven from onActivityResult, or through
 * onPhotoResult. Either way it is stored in imagePath, and uploadAvatar then uploads the file. The
 * returned temp name becomes an avatar URL, which is sent to updateUserInfo and handled by
 * AvatarUpdateCallback. The views refresh from UserInfoPrefs whenever a UserUpdateEvent arrives on
 * EventBus. That requires the registration in init, which is paired with the unregistration in
 * onDestroy.
 */
package com.tormeren.duobao.ui.setting

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import app.user.callback.AvatarUpdateCallback
import app.model.DataResponse
import app.model.UploadResult
import app.api.MainApi
import app.api.UploadApi
import app.prefs.UserInfoPrefs
import event.UserUpdateEvent
import service.ServiceLocator

import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.ui.base.ClPhotoActivity
import com.tormeren.duobao.ui.main.fragment.MineNavClickListener
import com.tormeren.duobao.utils.PhotoTaker
import com.dratetia.support.clutils.utils.ActivityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File

class UpdateUserInfoActivity : ClPhotoActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_update_userinfo
    }

    lateinit var layoutImg: LinearLayout
    lateinit var layoutName: LinearLayout
    lateinit var nameView: TextView
    lateinit var imgPerson: SimpleDraweeView

    var photoTaker: PhotoTaker? = null
    /**
     * Written just before each uploadAvatar call, which reads it. A null value would make the File
     * constructor throw.
     */
    var imagePath: String? = null

    var progressDialog: ProgressDialog? = null

    public override fun init() {

        EventBus.getDefault().register(this)

        // A single dialog is created here and reused by every upload. Before init it is null, and
        // the safe calls skip it.
        progressDialog = ProgressDialog(this)

        photoTaker = PhotoTaker(this)
        photoTaker?.callback = object : PhotoTaker.PhotoCallback {
            // Stores the path and starts the upload right away. Returning true reports that the
            // photo was handled.
            override fun onPhotoTaken(imagePath: String, imageUri: Uri?): Boolean {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = false
                this@UpdateUserInfoActivity.imagePath = imagePath
                uploadAvatar()
                return true
            }
        }

        toolbar.title = "个人中心"
        layoutImg = findViewById(R.id.layout_img)
        layoutName = findViewById(R.id.layout_name)
        nameView = findViewById(R.id.name_view)
        imgPerson = findViewById(R.id.img_person)

        // The same two preference reads are repeated in updateUser, so the initial display and
        // later refreshes stay identical.
        imgPerson.setImageURI(UserInfoPrefs.getStringValue(this, UserInfoPrefs.PREFS_AVATAR))
        nameView.setText(UserInfoPrefs.getStringValue(this, UserInfoPrefs.PREFS_NICK_NAME))

        layoutImg.setOnClickListener(ClickRouter(this))
        layoutName.setOnClickListener(MineNavClickListener.USER_NAME)
    }

    @SuppressLint("MissingSuperCall")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val photoTaker = photoTaker
        // Nothing is handled unless photoTaker exists. A result other than RESULT_OK is only
        // logged.
        if (photoTaker != null) {
            if (resultCode == RESULT_OK) {
                when (requestCode) {
                    // Handles a picked image. If the intent carries a data URI and PhotoTaker has
                    // an activity, the URI is sent to cropImage whenever a callback is set.
                    // Otherwise the "data" bitmap extra is saved to a temp file and passed
                    // straight to the callback. A null intent makes the !! throw.
                    4097 ->
                        run {
                            var cursor: Cursor? = null
                            val fileData = intent!!.data
                            val context = photoTaker.activity
                            if (fileData != null && context != null) {
                                // The !! throws for a URI that has no scheme. A content URI is
                                // queried, and the cursor is always closed in the finally block.
                                if (fileData.getScheme()!!.trim().equals("content", ignoreCase = true)) {
                                    try {
                                        val columns = arrayOf(MediaStore.Images.Media.DATA)
                                        cursor = context.getContentResolver().query(fileData, columns, null, null, null)
                                        if (cursor != null) {
                                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                                            cursor.moveToFirst()
                                        }
                                    } finally {
                                        cursor?.close()
                                    }
                                } else if (fileData.getScheme()!!.trim()
                                        .equals("file", ignoreCase = true)
                                ) {
                                    fileData.toString().substring(7)
                                }
                                if (photoTaker.callback != null) {
                                    photoTaker.cropImage(fileData)
                                }
                            } else {
                                val extras = intent.extras
                                if (extras != null) {
                                    val photo = extras.getParcelable<Bitmap>("data")
                                    // The elapsedRealtime value keeps each saved file name
                                    // distinct, for example tmp_845120.jpg.
                                    val file = photoTaker.getFile(photoTaker.directory, "tmp_" + SystemClock.elapsedRealtime() + ".jpg")
                                    if (photoTaker.saveBitmap(photo, file)) {
                                        val callback = photoTaker.callback
                                        callback?.onPhotoTaken(file.absolutePath, null)
                                    }
                                }
                            }
                        }

                    // Handles a cropped bitmap. The temp capture file is deleted, and the "data"
                    // bitmap is saved under cropName. Its path is passed on with a null URI, and
                    // only if the save succeeds.
                    4098 ->
                        run {
                            val tmpFile = photoTaker.getFile(photoTaker.directory, photoTaker.tempName)
                            tmpFile.delete()
                            val extras = intent!!.extras
                            if (extras != null) {
                                val photo = extras.getParcelable<Bitmap>("data")
                                val file = photoTaker.getFile(photoTaker.directory, photoTaker.cropName)
                                if (photoTaker.saveBitmap(photo, file)) {
                                    val callback = photoTaker.callback
                                    callback?.onPhotoTaken(file.absolutePath, null)
                                }
                            }
                        }

                    // Handles a crop result written to a URI. The temp file is deleted, then the
                    // EXTRA_OUTPUT URI's path and the URI itself go to the callback. The callback
                    // runs only when the intent has extras and the URI is present. Any exception
                    // thrown by the callback is swallowed.
                    6709 ->
                        run {
                            val file = photoTaker.getFile(photoTaker.directory, photoTaker.tempName)
                            file.delete()

                            val extras = intent!!.extras
                            if (extras != null) {
                                val tempUri = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                                val callback = photoTaker.callback
                                if (callback != null && tempUri != null) {
                                    val path = tempUri.path
                                    try {
                                        callback.onPhotoTaken(path, tempUri)
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }

                    4100 -> {
                        intent!!.getStringExtra("outPutPath")
                    }

                    else -> {
                    }
                }
            } else {
                Log.e("PhotoTaker", "请求结果不一致")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here balances the register call in init, so the bus no longer holds the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    fun uploadAvatar() {
        progressDialog?.setMessage("提交中...")
        progressDialog?.show()

        val picFile = File(imagePath)
        // The whole file is sent as the body with a multipart/form-data media type. The 1 passed
        // to uploadImage is forwarded unchanged.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), picFile)

        val uploadApi = ServiceLocator.get(UploadApi::class.java)
        val uploadCall = uploadApi.uploadImage(1, requestBody)
        uploadCall.enqueue(object : Callback<DataResponse<UploadResult>> {
            override fun onFailure(call: Call<DataResponse<UploadResult>>, t: Throwable) {
                // Both callbacks return early once the activity is no longer alive, so no dialog
                // or view is touched after it has gone.
                if (!ActivityUtils.isAlive(this@UpdateUserInfoActivity)) return
                progressDialog?.dismiss()
            }

            override fun onResponse(
                call: Call<DataResponse<UploadResult>>,
                response: Response<DataResponse<UploadResult>>
            ) {
                if (!ActivityUtils.isAlive(this@UpdateUserInfoActivity)) return
                val apiResponse = response.body()
                val uploadResult = apiResponse?.data

                // A missing body also ends the flow here. apiResponse?.code is then null, and null
                // != 0 is true, so the dialog is dismissed.
                if (apiResponse?.code != 0) {
                    progressDialog?.dismiss()
                    return
                }
                // on upload image succeeded
                val tempUrl = uploadResult?.temp
                // On success the dialog is not dismissed in this method. The update call sends a
                // null first argument and only the new avatar URL.
                val avatarUrl = "https://images.example/$tempUrl"
                ServiceLocator.get(MainApi::class.java).updateUserInfo(null, avatarUrl).enqueue(
                    AvatarUpdateCallback(this@UpdateUserInfoActivity))
            }
        })
    }

    override fun onError(e: Throwable) {

    }

    override fun onCancel() {

    }

    /**
     * Takes only the first path. An empty list makes result[0] throw IndexOutOfBoundsException.
     */
    override fun onPhotoResult(result: MutableList<String>) {
        this.apply {
            this@UpdateUserInfoActivity.imagePath = result[0]
            this@UpdateUserInfoActivity.uploadAvatar()
        }
    }

    /**
     * Runs on each UserUpdateEvent and re-reads the avatar and nickname from preferences, not from
     * the event itself.
     */
    @Subscribe
    fun updateUser(userUpdateEvent: UserUpdateEvent) {
        imgPerson.setImageURI(UserInfoPrefs.getStringValue(this, UserInfoPrefs.PREFS_AVATAR))
        nameView.setText(UserInfoPrefs.getStringValue(this, UserInfoPrefs.PREFS_NICK_NAME))
    }
}
