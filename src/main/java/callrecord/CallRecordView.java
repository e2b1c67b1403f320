package callrecord;

import base.BaseView;

public interface CallRecordView extends BaseView {
    void onDataLoaded(boolean isEmpty);
}
