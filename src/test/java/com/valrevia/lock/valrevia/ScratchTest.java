package com.valrevia.lock.valrevia;

import android.content.Intent;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void t() {
        LockInfo info = new LockInfo();
        info.setDeviceSn("NB00000000000001");
        info.setModel("V7");
        info.setDeviceName("Office");
        Intent i = new Intent();
        i.putExtra("LockInfo", info);
        i.putExtra("pwd", "12345678");
        TempLockDetailActivity a = Ui.launch(TempLockDetailActivity.class, i);
        System.out.println("finishing=" + a.isFinishing() + " now=" + System.currentTimeMillis());
        System.out.println(ScreenDump.dump(a));
    }
}
