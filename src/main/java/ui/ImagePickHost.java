package ui;

import android.content.Intent;

/** 选图的宿主 (页面): 打开相机、图库与剪切页并收回结果 */
public interface ImagePickHost {

    void startActivityForResult(Intent intent, int requestCode);
}
