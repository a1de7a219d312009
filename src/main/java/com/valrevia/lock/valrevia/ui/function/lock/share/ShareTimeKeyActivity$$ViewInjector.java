/*
 * Binds ShareTimeKeyActivity's six view fields to views found in a layout source, and routes
 * clicks on the two time rows and the submit button to the activity's single onClick(View), which
 * tells them apart by view id. inject must run before the activity touches any of these fields,
 * and reset undoes the field binding.
 */
package com.valrevia.lock.valrevia.ui.function.lock.share;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class ShareTimeKeyActivity$$ViewInjector 
{
    public static void inject(ButterKnife.Finder finder,  final com.valrevia.lock.valrevia.ui.function.lock.share.ShareTimeKeyActivity target, Object source  )
    {
      View view;
      // findRequiredView fails when the id is absent from the source and names the missing binding
      // with the quoted text, so a layout change that drops any of these ids breaks injection
      // instead of leaving a null field.
      target.view_bar = finder.findRequiredView(source, R.id.view_bar , "field 'view_bar'");
       target.tv_end_time = (TextView) finder.findRequiredView(source, R.id.tv_end_time , "field 'tv_end_time'");
       target.tv_start_time = (TextView) finder.findRequiredView(source, R.id.tv_start_time , "field 'tv_start_time'");
       view = finder.findRequiredView(source, R.id.ll_start_time , "field 'll_start_time' and method 'onClick'");
       target.ll_start_time = (LinearLayout) view;
           view.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(android.view.View clicked) {
               
            target.onClick ( clicked );

        }
      });
       view = finder.findRequiredView(source, R.id.ll_end_time , "field 'll_end_time' and method 'onClick'");
       target.ll_end_time = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(android.view.View clicked) {
               
            target.onClick ( clicked );

        }
      });
       view = finder.findRequiredView(source, R.id.btn_submit , "field 'btn_submit' and method 'onClick'");
       target.btn_submit = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(android.view.View clicked) {
               
            target.onClick ( clicked );

        }
      });
    }

    /**
     * Clears only the field references; the click listeners attached in inject stay on the views.
     */
    public static void reset(com.valrevia.lock.valrevia.ui.function.lock.share.ShareTimeKeyActivity target  )
    {
      target.view_bar = null;
      target.tv_end_time = null;
      target.tv_start_time = null;
      target.ll_start_time = null;
      target.ll_end_time = null;
      target.btn_submit = null;
    }

}
