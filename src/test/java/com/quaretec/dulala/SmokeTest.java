package com.quaretec.dulala;

import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends AppTestBase {
    @Test
    public void loginOpensMain() {
        LoginActivity a = open(LoginActivity.class);
        ((android.widget.EditText) a.findViewById(R.id.ed_phone)).setText(OWNER_MOBILE);
        ((android.widget.EditText) a.findViewById(R.id.ed_pwd)).setText(OWNER_PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        waitFor("main", () -> { android.content.Intent i = nextStarted(); return i != null && i.getComponent().getClassName().equals(MainActivity.class.getName()); });
        MainActivity m = open(MainActivity.class);
        idleUntil(() -> false, 2000);
    }
}
