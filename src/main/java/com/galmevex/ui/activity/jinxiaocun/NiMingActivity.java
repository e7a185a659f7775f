/*
 * Shows a search box, a vertical list and a category picker. onCreate sets the layout, binds the
 * views, focuses the search box and opens the keyboard after a short delay, then wires the header
 * clicks. Tapping the category header rotates the arrow and drops a popup with four choices.
 * Picking one writes its label into catory and closes the popup. Any dismissal rotates the arrow
 * back, and the right header closes the screen. One onClick handles both header and popup taps by
 * switching on the view id.
 */
package com.galmevex.ui.activity.jinxiaocun;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.SuggestFarm;
import com.galmevex.ui.adapter.RecyclerViewAbout.CommonRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NiMingActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<SuggestFarm> mDatas = new ArrayList<>();
    private ArrayList<SuggestFarm> mNewDatas = new ArrayList<>();
    @Bind(R.id.iv_head_left)
    ImageView iv_head_left;

    @Bind(R.id.header_cartary)
    LinearLayout header_cartary;
    @Bind(R.id.head_right_text_layout)
    RelativeLayout head_right_text_layout;
    @Bind(R.id.edt_search)
    EditText edt_search;
    @Bind(R.id.id_recyclerview)
    RecyclerView id_recyclerview;
    @Bind(R.id.classfiy_arrow)
    ImageView classfiy_arrow;
    @Bind(R.id.catory)
    TextView catory;
    private CommonRecyclerViewAdapter<SuggestFarm> mAdapter;

    private PopupWindow popupWindow;
    private RotateAnimation animation;
    private String keyword;
    private long lng;
    private long lat;
    private int pageNo =1;

    private int pageSize = 10;
    private String default_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_niming);
        // Runs after setContentView so the ids resolve, and before initView and initEvent, which
        // dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        iv_head_left.setOnClickListener(this);
        header_cartary.setOnClickListener(this);
        head_right_text_layout.setOnClickListener(this);
    }

    private void initView() {
        // Vertical and not reversed, so items run top to bottom.
        LinearLayoutManager manager=new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL,false);
        id_recyclerview.setLayoutManager(manager);
        //edittext设置默认焦点，而不是控件一开始就获得焦点,此设置一定要放到控件获取焦点前面
        edt_search.setFocusable(true);
        edt_search.setFocusableInTouchMode(true);
        edt_search.requestFocus();

        //延迟500毫秒执行
        Timer timer=new Timer();
        // The task runs once, 500 ms later, on the Timer's background thread. Calling cancel
        // inside it stops that Timer's thread after this single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //弹出输入法
                InputMethodManager inputMethodManager = (InputMethodManager) edt_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(edt_search, 0);
                timer.cancel();
            }
        },500);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Popup item ids reach this handler because showPopupWindow registers this activity as
        // their listener each time it builds the popup.
        switch (v.getId()){
            case R.id.header_cartary:
                arrowToup();
                showPopupWindow(v);
                break;
            // These four cases dereference popupWindow, which is set only in showPopupWindow. Each
            // dismiss also fires the popup's OnDismissListener, which turns the arrow back.
            case R.id.all_catory:
                catory.setText("全部分类");
                popupWindow.dismiss();
                break;
            case R.id.big_custom:
                catory.setText("大客户");
                popupWindow.dismiss();
                break;
            case R.id.normal_custom:
                catory.setText("中客户");
                popupWindow.dismiss();
                break;
            case R.id.small_custom:
                catory.setText("小客户");
                popupWindow.dismiss();
                break;
            case R.id.head_right_text_layout:
                finish();
                break;
            default:
                break;
        }
    }
    //分类箭头旋转用到的方法
    public void arrowToup(){
        // Turns the arrow from 0 to 180 degrees around its own center (0.5 of its width and
        // height) over 100 ms. setFillAfter keeps it at 180 after the animation ends, until
        // arrowTodown runs.
        animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(100);
        animation.setFillAfter(true);
        classfiy_arrow.startAnimation(animation);
    }
    public void arrowTodown(){
        // Continues from 180 to 360 rather than back to 0, so the arrow keeps turning the same way
        // and ends at its starting orientation.
        animation = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(100);
        animation.setFillAfter(true);
        classfiy_arrow.startAnimation(animation);
    }
    //初始化PopupWindow
    private void showPopupWindow(View view) {
        // Inflates a new content view and a new PopupWindow on every header tap, replacing
        // whatever popupWindow held before.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_classfiy, null);
        TextView all_catory = contentView.findViewById(R.id.all_catory);
        TextView big_custom = contentView.findViewById(R.id.big_custom);
        TextView normal_custom = contentView.findViewById(R.id.normal_custom);
        TextView small_custom = contentView.findViewById(R.id.small_custom);


        all_catory.setOnClickListener(this);
        big_custom.setOnClickListener(this);
        normal_custom.setOnClickListener(this);
        small_custom.setOnClickListener(this);

        // The final true makes the window focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        //PopWindow弹出后，点击PopWindow以外区域，PopWindow关闭
        popupWindow.setTouchable(true);
        // Returning false passes touches on to normal popup handling instead of consuming them.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;// 返回true，点击外部不会消失
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置这个才能点击外部消失
        popupWindow.setOutsideTouchable(true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setFocusable(true);
        // Places the popup below the anchor view, shifted 30 px left and 30 px down.
        popupWindow.showAsDropDown(view, -30, 30);
        // The listener is attached after showing and fires on every dismissal, whether from an
        // item pick or an outside tap. So the arrow is always turned back once the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                arrowTodown();
            }
        });
    }
}
