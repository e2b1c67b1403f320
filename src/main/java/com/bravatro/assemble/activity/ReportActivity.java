/*
 * Hosts the report widget and keeps it in a public field. Both the back handler and the title step
 * check this field before acting, reading it through the static getter or directly.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.report.ReportWidget;
import com.bravatro.assemble.R;

public class ReportActivity extends BaseActivity {

	public ReportWidget reportWidget;

	@Override
	public void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setLeftPic(R.mipmap.icon_back_black,new ViewClickListener() {
			@Override
			public void onViewClick(View view) {
				// Finishes only once onCreateWidget has set reportWidget; before that, a tap does
				// nothing.
				if (getReportWidget(ReportActivity.this)!=null) {
					finish();
				}
			}
		});
        // The title is set only if reportWidget is already assigned at this point, that is, if the
        // widget was created during super.onAfterCreate.
        if (reportWidget != null) {
            setTitle(getString(R.string.title_report));
        }
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report);
		super.onCreateContent(savedInstanceState);
	}

	@Override
	public CoreWidget onCreateWidget() {
		reportWidget = (ReportWidget) findViewById(R.id.widget);
		reportWidget.start(this);
		return reportWidget;
	}

	public static ReportWidget getReportWidget(ReportActivity reportActivity) {
        return  reportActivity.reportWidget;
    }
}
