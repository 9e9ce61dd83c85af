package jp.bralevio.android.core.config

import jp.bralevio.android.core.DrawableResources

/**
 * 身分証確認で表示する画像リソースを表現する
 */
class IdCardCheckIcons(
    /**
     * 判定中画像リソース
     */
    val checkingRes: Int = DrawableResources.core_img_id_card_check_status_checking,
    /**
     * 判定成功画像リソース
     */
    val successRes: Int = DrawableResources.core_img_id_card_check_status_success,
    /**
     * 判定失敗時の画像リソース
     */
    val failedRes: Int = DrawableResources.core_img_id_card_check_status_failed,
    /**
     * ステップ2: オーバーレイ画像リソース
     */
    val step2OverlayRes: Int = DrawableResources.core_img_id_card_check_step2_overlay,
    /**
     * ステップ3: オーバーレイ画像リソース
     */
    val step3OverlayRes: Int = DrawableResources.core_img_id_card_check_step3_overlay,
)
