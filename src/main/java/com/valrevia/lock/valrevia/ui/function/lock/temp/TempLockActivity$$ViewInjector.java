/*
 * Binds TempLockActivity's three view fields from a layout source and forwards clicks on the
 * get-password button to the activity's onClick(View); reset clears the fields but leaves the
 * listener attached.
 */
package com.valrevia.lock.valrevia.ui.function.lock.temp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class TempLockActivity$$ViewInjector 
{
    public static void inject(ButterKnife.Finder finder,  final com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockActivity target, Object source  )
    {
      View view;
      // Each lookup fails if the id is missing and names the field in the error, so the layout
      // must contain all three ids.
      target.view_bar = finder.findRequiredView(source, R.id.view_bar , "field 'view_bar'");
       view = finder.findRequiredView(source, R.id.btn_get_pwd , "field 'btn_get_pwd' and method 'onClick'");
       target.btn_get_pwd = (Button) view;
           view.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(android.view.View clicked) {
               
            target.onClick ( clicked );

        }
      });
        target.et_password = (EditText) finder.findRequiredView(source, R.id.et_password , "field 'et_password'");
    }

    public static void reset(com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockActivity target  )
    {
      target.view_bar = null;
      target.btn_get_pwd = null;
      target.et_password = null;
    }

}
