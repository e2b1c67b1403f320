package ui;

/** 收取宿主页面选图结果 (onActivityResult) 的一方, 如 ImagePickPresenter */
public interface ImagePickListener {
}
