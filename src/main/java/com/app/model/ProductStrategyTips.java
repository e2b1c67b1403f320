package com.app.model;

// 客户端配置里的产品策略提示（树中只作为 AuthVersion.tips 的类型使用）
public class ProductStrategyTips {
}
