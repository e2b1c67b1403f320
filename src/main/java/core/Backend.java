package core;

/** Provider 交出的后端 (只作类型使用) */
public interface Backend {
}
