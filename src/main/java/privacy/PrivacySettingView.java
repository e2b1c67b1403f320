package privacy;

import app.view.BaseView;

/**
 * 隐私设置: 保存失败时把对应开关拨回 (参数为提交的值)
 */
public interface PrivacySettingView extends BaseView {

    void setHideCharmChecked(boolean checked);

    void setHideGiftChecked(boolean checked);

    void setHideGuardChecked(boolean checked);

    void setCupidChecked(boolean checked);

    void setCupidPullChecked(boolean checked);

    void setLevelP8Checked(boolean levelP8);

    void setHiddenEasyCallChecked(boolean hiddenEasyCall);

    void setHideMyProfileChecked(boolean hideMyProfile);

    void setOpenCarrierChecked(boolean openCarrier);

    void setHidePlanetChecked(boolean hidePlanet);
}
