/*
 * Binds a PtDetailsActivity's views to its fields and click handlers, and later undoes that
 * binding. The two-argument constructor looks up each required view by id under a root view, casts
 * it to the field's type and stores it on the target. The one-argument form uses the activity's
 * window decor view as that root. The back icon and the print text view also get debounced click
 * listeners, and this class keeps both views so that unbind can detach those listeners after
 * clearing the target's fields.
 */
package com.pellatra.mobile.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.mobile.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PtDetailsActivity_ViewBinding implements Unbinder {
    private PtDetailsActivity target;
    private View view2131296566;
    private View view2131297080;

    public PtDetailsActivity_ViewBinding(PtDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PtDetailsActivity_ViewBinding(final PtDetailsActivity target, View source) {
        this.target = target;

        View view;
        // This view serves a field and two click bindings, so the description lists all three; it
        // is used in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack', method 'onViewClicked', and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A back-icon click calls both overloads of onViewClicked: the no-argument one
                // first, then the one that takes the clicked view.
                target.onViewClicked();
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rlayout'", RelativeLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_print, "field 'tvPrint' and method 'onViewClicked'");
        target.tvPrint = Utils.castView(view, R.id.tv_print, "field 'tvPrint'", TextView.class);
        view2131297080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PtDetailsActivity target = this.target;
        // A second unbind call fails here because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.rlayout = null;
        target.rv = null;
        target.tvPrint = null;
        target.refreshLayout = null;

        // The activity's fields are already null at this point, so the listeners are removed
        // through this class's own references to the two views.
        view2131296566.setOnClickListener(null);
        view2131296566 = null;
        view2131297080.setOnClickListener(null);
        view2131297080 = null;
    }
}
