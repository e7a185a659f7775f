// TEMPORARY stand-in for the camera MainActivity (src/main/java/.../module/main/MainActivity.kt), which comes into
// the build with the camera main area; the login screens open it after a login.
// Delete this file when module/main leaves app/pom.xml's excludes.
package logical.thinking.junyucamera.module.main;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
}
