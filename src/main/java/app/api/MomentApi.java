package app.api;

// 动态服务：树中只通过 ApiFactory.getMomentService() 取得，未调用任何方法
public interface MomentApi {
}
