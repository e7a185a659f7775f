// TEMPORARY stand-in for the camera LoginActivity (src/main/java/.../module/mine/activity/LoginActivity.kt),
// which comes into the build with the camera mine area; Response.checkLogin needs the class before then.
// Delete this file when module/mine leaves app/pom.xml's excludes.
package logical.thinking.junyucamera.module.mine.activity;

public class LoginActivity extends androidx.appcompat.app.AppCompatActivity {
}
