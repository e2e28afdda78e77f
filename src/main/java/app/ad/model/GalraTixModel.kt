/*
 * Describes one ad material as a data record: bundle, download address, type, source, creation
 * time and id are required, other details may be null, and only savePath can change after
 * creation.
 */
package app.ad.model

data class GalraTixModel(
    val adBundle: String,// 应用 Bundle Id
    val adName: String?,// 应用名称
    val adDownloadUrl: String,// 应用/视频下载地址
    val adIcon: String?,// 应用图标地址
    val adCompany: String?,// 开发者信息
    val adDesc: String?,// 描述信息
    val adVersion: String?,// 应用版本
    val adType: String,// 物料类型
    val adSourceType:String,  //  来源
    val adFormType:String?,  // 素材格式
    var savePath:String?,
    val createTime: String,
    val adId: String
) {
    /**
     * Single-quotes most String fields, so a null adFormType prints as 'null'.
     */
    override fun toString(): String {
        return "GalraTixModel(adBundle='$adBundle', adName=$adName, adDownloadUrl='$adDownloadUrl', adIcon=$adIcon, adCompany=$adCompany, adDesc=$adDesc, adVersion=$adVersion, adType='$adType', adSourceType='$adSourceType', adFormType='$adFormType', savePath=$savePath, createTime='$createTime', adId='$adId')"
    }
}
