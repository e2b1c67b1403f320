package api;

import app.api.SessionStore;

// 图片加载服务（即 app.api.SessionStore）
public interface ImageApi extends SessionStore {
}
