package listener;

import com.app.listener.ViewClickListener;

// 点击监听: 同 ViewClickListener, 子类实现 onViewClick
public abstract class ClickListener extends ViewClickListener {
}
