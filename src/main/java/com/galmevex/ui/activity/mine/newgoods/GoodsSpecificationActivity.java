/*
 * Lets the user build a product's main and secondary specification tags and the price grid for
 * their combinations. main_list and deputy_list each keep a "custom" placeholder as their last
 * entry, shown as a tag that opens CustomSpecificationActivity (request 100). That activity sends
 * back an entry with result code 1000 (main) or 2000 (secondary), which is inserted at the front.
 * Every tag change calls initData, which rebuilds nest_list from the main × secondary cross
 * product and redraws the NestFullListView. On confirm, the lists and both names are returned with
 * result code 10000.
 */
package com.galmevex.ui.activity.mine.newgoods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galmevex.R;
import com.galmevex.base.BaseActivity;
import com.galmevex.bean.EditSpecInfo;
import com.galmevex.customctrls.CommonTitleBar;
import com.galmevex.customctrls.dialog.CommonAlertWithoutTitleDialog;
import com.galmevex.customctrls.dialog.UpLoadGoodsEditPriceDialog;
import com.galmevex.customctrls.flowlayout.FlowLayout;
import com.galmevex.customctrls.view.NestFullListView;
import com.galmevex.customctrls.view.NestFullListViewAdapter;
import com.galmevex.customctrls.view.NestFullViewHolder;
import com.galmevex.util.StringUtil;
import com.galmevex.util.ToastUtil;

import java.util.ArrayList;

/**
 * 规格选择界面
 */

public class GoodsSpecificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Displays one row per nest_list entry, each with an editable price and member price; rows are
     * recreated whenever the adapter is set again.
     */
    @Bind(R.id.sku_container)
    NestFullListView sku_container;

    @Bind(R.id.main_specification_text)
    EditText main_specification_text;

    @Bind(R.id.main_specification_container)
    FlowLayout main_specification_container;

    @Bind(R.id.deputy_specification_text)
    EditText deputy_specification_text;

    @Bind(R.id.deputy_specification_container)
    FlowLayout deputy_specification_container;

    @Bind(R.id.goods_specification_tip_text)
    TextView goods_specification_tip_text;

    @Bind(R.id.batch_set_price_text)
    TextView batch_set_price_text; // 批量设置面价

    @Bind(R.id.toolbar)
    CommonTitleBar title;

    /**
     * Rows of the price grid. The adapter's text watchers write prices into these objects, and
     * this list is returned to the caller.
     */
    private ArrayList<EditSpecInfo> nest_list;
    /**
     * Main specification entries, with the custom placeholder kept last so index size()-1 is
     * always the "add" tag.
     */
    private ArrayList<EditSpecInfo> main_list;
    private ArrayList<EditSpecInfo> deputy_list;
    /**
     * Entry most recently returned by CustomSpecificationActivity.
     */
    private EditSpecInfo picBean;
    private NestFullListViewAdapter nestFullListViewAdapter;
    /**
     * Main and secondary names. checkInput refreshes them from the edit texts before they are
     * returned.
     */
    private String main_text, deputy_text; // 主副规格

    // 主规格
    private View main_container; // 标签按钮根布局
    /**
     * Reassigned for every tag built, so after a redraw it points to the last tag's text view;
     * each listener captures its own tag's data instead.
     */
    private TextView content_text; // 内容文字
    private ImageView img_flag; // 图片标志
    /**
     * Like content_text, this holds only the most recently built tag's close button.
     */
    private LinearLayout close_btn; // 关闭按钮

    // 副规格
    private View deputy_container;

    // 自定义模块
    private View custom_container;
    private TextView custom_text;

    // 副规格自定义模块
    private View custom_deputy_container;

    // 第一次初始化时，跳过初始化数据
    private boolean first = true;

    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.goods_specification_activity;
    }

    /**
     * initView must run first because it creates the lists and the adapter that the later steps
     * use.
     */
    @Override
    protected void initUI() {
        // An empty nest_list means no prices were passed in, so the grid is built from the tags;
        // otherwise the passed rows and their prices are shown unchanged.
        initView();
        // 无嵌套数据时生成，否则直接显示传入的数据
        if (nest_list.size() == 0) {
            initData();  // 初始化嵌套数据
        } else {
            setNestData();
        }
        initEvent();
    }

    /**
     * Reads the caller's lists and names from the Intent, appends the placeholders, draws both tag
     * rows and creates the grid adapter.
     */
    private void initView() {
        // 主规格
        main_list = (ArrayList<EditSpecInfo>) getIntent().getSerializableExtra("main_list");
        // 副规格
        deputy_list = (ArrayList<EditSpecInfo>) getIntent().getSerializableExtra("deputy_list");
        // 嵌套表数据
        nest_list = (ArrayList<EditSpecInfo>) getIntent().getSerializableExtra("nest_list");
        // Either name may be null if the caller did not pass it.
        main_text = getIntent().getStringExtra("main_text");
        deputy_text = getIntent().getStringExtra("deputy_text");
        // Setting main_specification_text here happens before initEvent attaches its watcher, so
        // this fill does not clear the secondary name.
        main_specification_text.setText(main_text);
        deputy_specification_text.setText(deputy_text);
        // 设置初始主规格和副规格
        if (main_list == null || main_list.size() == 0) {
            // A list that is missing or empty becomes a new list, so the placeholder below is its
            // only entry.
            main_list = new ArrayList<>();
        }
        // 添加规格
        main_list.add(new EditSpecInfo(getResources().getString(R.string.custom_str)));

        // 设置初始主规格和副规格
        if (deputy_list == null || deputy_list.size() == 0) {
            // Same handling as main_list: a missing list starts empty before the placeholder is
            // added.
            deputy_list = new ArrayList<>();
        }
        // 添加规格
        deputy_list.add(new EditSpecInfo(getResources().getString(R.string.custom_str)));

        // A missing grid becomes an empty list, which makes initUI take the initData path.
        if (nest_list == null || nest_list.size() == 0) {
            nest_list = new ArrayList<>();
        }
        // Debug output of list sizes and names; it has no effect on state.
        Log.e("gy", "main_list：" + main_list.size());
        Log.e("gy", "deputy_list：" + deputy_list.size());
        Log.e("gy", "nest_list：" + nest_list.size());
        for (int i = 0; i < main_list.size(); i++) {
            Log.e("gy", "main_list：" + main_list.get(i).getSpecName());
        }
        for (int i = 0; i < deputy_list.size(); i++) {
            Log.e("gy", "deputy_list：" + deputy_list.get(i).getSpecName());
        }
        for (int i = 0; i < nest_list.size(); i++) {
            Log.e("gy", "nest_list：" + nest_list.get(i).getSpecName());
        }
        // Both tag rows are drawn from the lists as they are now, with placeholders included.
        initFlow();
        initDeputyFlow();
        // The row binder fills each price field from its EditSpecInfo, then writes edits back into
        // that same object.
        nestFullListViewAdapter = new NestFullListViewAdapter<EditSpecInfo>(R.layout.upload_goods_sku_item, nest_list) {
            @Override
            public void onBind(final int pos, final EditSpecInfo fileResponse, NestFullViewHolder holder) {
                // Debug log of the row's stored prices.
                Log.e("gy", "价格：" + fileResponse.getMember_price()+"   "+fileResponse.getPrice());
                holder.setText(R.id.sku_name, fileResponse.getSpecName());
                // The field is filled before the listeners below are attached, so this setText
                // does not trigger this bind's write-back.
                EditText editText = holder.getView(R.id.sku_price);
                if (!TextUtils.isEmpty(fileResponse.getPrice())) {
                    editText.setText(fileResponse.getPrice());
                } else {
                    editText.setText("");
                }
                // StringUtil.DecimalTextWatcher is attached with argument 2, ahead of the watcher
                // that copies the text into the row.
                editText.addTextChangedListener(new StringUtil.DecimalTextWatcher(editText, 2));
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 价格
                        String price = s.toString();
                        // An emptied field is ignored, so clearing a price keeps the previous
                        // value in the row and checkInput still counts it.
                        if (TextUtils.isEmpty(price)) {
                            return;
                        }
                        // setPrice already changes the shared object; the set call below just
                        // stores that same object again at pos.
                        fileResponse.setPrice(price);
                        nest_list.set(pos, fileResponse);
                    }
                });

                // 会员价
                EditText vip_price_editText = holder.getView(R.id.vip_price);
                // Member price follows the same fill-then-listen order as the price field.
                if (!TextUtils.isEmpty(fileResponse.getMember_price())) {
                    vip_price_editText.setText(fileResponse.getMember_price());
                } else {
                    vip_price_editText.setText("");
                }
                // Same argument 2 as the price field, attached before the copy-back watcher.
                vip_price_editText.addTextChangedListener(new StringUtil.DecimalTextWatcher(vip_price_editText, 2));
                vip_price_editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 会员价
                        String member_price = s.toString();
                        // Clearing the member price likewise leaves the old stored value in place.
                        if (TextUtils.isEmpty(member_price)) {
                            return;
                        }
                        fileResponse.setMember_price(member_price);
                        nest_list.set(pos, fileResponse);
                    }
                });

            }
        };
    }

    /**
     * Rebuilds the price grid from the current tags. The first call only clears the first flag, so
     * any grid passed in survives it. Later calls discard every row, along with its prices, and
     * create new unpriced EditSpecInfo rows.
     */
    @Override
    protected void initData() {
        // 跳过初始化数据
        if (first == false) {
            // 每次清空数据
            nest_list.clear();
            // Tags whose name is null or equals the custom_str resource are skipped, so the
            // placeholders never become rows.
            for (int i = 0; i < main_list.size(); i++) {
                if (main_list.get(i).getSpecName() != null && !main_list.get(i).getSpecName().equals(getResources().getString(R.string.custom_str))) {
                    // 组成嵌套库存列表
                    if (deputy_list != null && deputy_list.size() > 1) {
                        // deputy_list size above 1 means there is at least one real secondary tag
                        // besides the placeholder.
                        for (int j = 0; j < deputy_list.size(); j++) {
                            if (deputy_list.get(j).getSpecName() != null && !deputy_list.get(j).getSpecName().equals(getResources().getString(R.string.custom_str))) {
                                // Example: main Red, Blue and secondary S, M give Red-S, Red-M,
                                // Blue-S, Blue-M; with no secondary tags the rows are just Red and
                                // Blue.
                                String name = main_list.get(i).getSpecName() + "-" + deputy_list.get(j).getSpecName();
                                // 添加嵌套库存到列表
                                nest_list.add(new EditSpecInfo(name));
                            }
                        }
                    } else {
                        // 添加嵌套库存到列表
                        nest_list.add(new EditSpecInfo(main_list.get(i).getSpecName()));
                    }
                }
            }
            // Redraws the grid and switches the empty-state tip to match the rebuilt list.
            setNestData();
        } else {
            // Only the first call ends up here: it builds no rows and does not redraw.
            first = false;
        }
    }

    /**
     * Decides whether secondary tags may be added: there must be a main name and at least one real
     * main tag (size above 1 because of the placeholder). It turns the secondary name field's
     * focusability on or off to match and returns the same answer.
     */
    private boolean checkDeputy() {
        if (!TextUtils.isEmpty(main_specification_text.getText().toString()) && main_list.size() > 1) {
            deputy_specification_text.setFocusableInTouchMode(true);
            deputy_specification_text.setFocusable(true);
            return true;
        } else {
            deputy_specification_text.setFocusable(false);
            deputy_specification_text.setFocusableInTouchMode(false);
            return false;
        }
    }

    // 刷新控件，显示嵌套数据
    private void setNestData() {
        // The tip is shown only when the grid has no rows.
        if (nest_list.size() > 0) {
            goods_specification_tip_text.setVisibility(View.GONE);
        } else {
            // 找不到数据
            goods_specification_tip_text.setVisibility(View.VISIBLE);
        }
        // Setting the adapter again is how the list view rebinds every row.
        sku_container.setAdapter(nestFullListViewAdapter);
    }

    /**
     * Wires the title bar, the main-name watcher and the batch price action; it expects initView
     * to have run.
     */
    private void initEvent() {
        // Leaving through the title bar goes through the same confirmation as the back key, and no
        // result is set.
        title.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Confirm validates first; checkInput also refreshes main_text and deputy_text, which are
        // returned below.
        title.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    // 确认 提交数据
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Entries whose name equals the literal text are removed from both lists so
                    // the placeholder tags are not returned; any exception during this step is
                    // ignored.
                    try {
                        // 避免自定义模块被提交
                        for (int i = 0; i < main_list.size(); i++) {
                            if (main_list.get(i).getSpecName().equals("自定义")) {
                                main_list.remove(i);
                            }
                        }
                        for (int i = 0; i < deputy_list.size(); i++) {
                            if (deputy_list.get(i).getSpecName().equals("自定义")) {
                                deputy_list.remove(i);
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Keys match the extras that initView reads, so the returned bundle can be
                    // passed back in to reopen the screen with the same data.
                    bundle.putSerializable("main_list", main_list);
                    bundle.putSerializable("deputy_list", deputy_list);
                    bundle.putSerializable("nest_list", nest_list);
                    bundle.putString("main_text", main_text);
                    bundle.putString("deputy_text", deputy_text);
                    intent.putExtras(bundle);
                    // 10000 is the result code the caller receives for confirmed data.
                    setResult(10000, intent);
                    finish();
                }
            }
        });

        // 主规格文字改变
        main_specification_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the main name also clears the secondary name, because secondary tags
                // need a main name.
                if (s.toString().length() == 0) {
                    deputy_specification_text.setText("");
                }
                // 无主规格，副规格无法编辑
                checkDeputy();
                // Redrawing the secondary tags gives each one a fresh closure over the current
                // lists.
                initDeputyFlow();
            }
        });
        // 批量设置面价
        batch_set_price_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when the grid is empty, since there are no rows to price.
                if (nest_list.size() > 0) {
                    new UpLoadGoodsEditPriceDialog.Builder(GoodsSpecificationActivity.this)
                            .setContent(getResources().getString(R.string.batch_set_price))
                            .setHintText(getResources().getString(R.string.please_input_price))
                            .setPositiveButton(new UpLoadGoodsEditPriceDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, String content) {
                                    // 设置面价
                                    for (int i = 0; i < nest_list.size(); i++) {
                                        // Only the price is set on each row; member prices are
                                        // left unchanged.
                                        nest_list.get(i).setPrice(content);
                                    }
                                    // setDatas is given the list it already holds, and resetting
                                    // the adapter rebinds the rows so the fields show the new
                                    // price.
                                    nestFullListViewAdapter.setDatas(nest_list);
                                    sku_container.setAdapter(nestFullListViewAdapter);
                                    dialog.dismiss();
                                }
                            }).create().show();
                }

            }
        });
    }

    // 验证 主规格名字 价格
    private boolean checkInput() {
        // Copied here so the fields' current text, not the Intent values, is what confirm returns.
        main_text = main_specification_text.getText().toString();
        deputy_text = deputy_specification_text.getText().toString();
        if (TextUtils.isEmpty(main_text)) {
            showToastError(getResources().getString(R.string.please_input_main_specification_name));
            return false;
        } else if (main_list.size() == 1) {
            showToastError(getResources().getString(R.string.please_add_at_least_one_main_specifications));
            return false;
        }
        // One priced row is enough. Example: rows priced "", "12", "" pass, while all empty fail.
        boolean check = false;
        for (int i = 0; i < nest_list.size(); i++) {
            if (!TextUtils.isEmpty(nest_list.get(i).getPrice())) {
                check = true;
                break;
            }
        }
        if (!check) {
            showToastError(getResources().getString(R.string.please_input_price));
        }
        return check;
    }

    // 初始化主规格标签布局
    private void initFlow() {
        // 先清空之前的数据
        main_specification_container.removeAllViews();
        for (int i = 0; i < main_list.size(); i++) {
            setFlowTab(i);
        }
    }

    // 初始化副规格标签布局
    private void initDeputyFlow() {
        // 先清空之前的数据
        deputy_specification_container.removeAllViews();
        // The tags are rebuilt from scratch, so each close handler's index always matches the
        // current list.
        for (int i = 0; i < deputy_list.size(); i++) {
            setDeputyFlowTab(i);
        }
    }

    // 设置主规格标签布局
    private void setFlowTab(final int tab) {
        // The entry is captured now, so the edit handler removes this exact object even if indices
        // change later.
        final EditSpecInfo response = main_list.get(tab);
        // The last index always holds the placeholder, which gets the "add" layout instead of the
        // edit/close layout.
        if (tab == main_list.size() - 1) {
            // 自定义
            custom_container = LayoutInflater.from(this).inflate(R.layout.upload_goods_custom_layout, null);
            content_text = custom_container.findViewById(R.id.content_text);
            content_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A main name is needed before main tags can be added.
                    if (TextUtils.isEmpty(main_specification_text.getText().toString())) {
                        ToastUtil.show("请输入主规格名字");
                    } else {
                        Intent intent = new Intent(GoodsSpecificationActivity.this, CustomSpecificationActivity.class);
                        intent.putExtra("state", true);
                        // state true marks the request as a main specification; the result arrives
                        // in onActivityResult.
                        startActivityForResult(intent, 100);
                    }

                }
            });
            content_text.setText(response.getSpecName());
            main_specification_container.addView(custom_container);
        } else {
            // Real tags get a layout with an image flag and a close button.
            main_container = LayoutInflater.from(this).inflate(R.layout.upload_goods_price_layout, null);
            content_text = main_container.findViewById(R.id.content_text);
            // 更新
            content_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先移除该规格，编辑后重新添加
                    main_list.remove(response);
                    // No state extra is put here, unlike the secondary editor call. The edited
                    // entry comes back through onActivityResult and is inserted at the front.
                    Intent intent = new Intent(GoodsSpecificationActivity.this, CustomSpecificationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("picBean", response);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            });
            content_text.setText(response.getSpecName());
            img_flag = main_container.findViewById(R.id.img_flag);
            // 多个主规格才显示图片，
            if (main_list.size() > 1) {
                // The flag shows only when the entry has a specification image.
                boolean state = !TextUtils.isEmpty(response.getSpecImg());
                img_flag.setVisibility(state ? View.VISIBLE : View.GONE);
            }
            close_btn = main_container.findViewById(R.id.close_btn);
            // 关闭
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured when this tag was built; that is valid because
                    // every change redraws all tags.
                    main_list.remove(tab);
                    // 当删除所有主规格时，清除副规格内容
                    if (main_list.size() == 1) {
                        // With only the placeholder left, the secondary tags are reset to just
                        // their placeholder, the secondary name is cleared and secondary editing
                        // is switched off.
                        deputy_list.clear();
                        deputy_list.add(new EditSpecInfo(getResources().getString(R.string.custom_str)));
                        checkDeputy();
                        deputy_specification_text.setText("");
                        initDeputyFlow();
                    }
                    // The main tags are redrawn, then the grid is rebuilt without the removed
                    // tag's rows.
                    initFlow();
                    initData();
                }
            });
            main_specification_container.addView(main_container);
        }
    }

    // 设置副规格标签布局
    private void setDeputyFlowTab(final int tab) {
        // Same layout rules as setFlowTab, applied to deputy_list.
        final EditSpecInfo response = deputy_list.get(tab);
        // The last entry is the secondary placeholder.
        if (tab == deputy_list.size() - 1) {
            // 自定义
            custom_deputy_container = LayoutInflater.from(this).inflate(R.layout.upload_goods_custom_layout, null);
            content_text = custom_deputy_container.findViewById(R.id.content_text);
            content_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkDeputy gates adding a secondary tag and updates the field's
                    // focusability at the same time.
                    if (checkDeputy()) {
                        Intent intent = new Intent(GoodsSpecificationActivity.this, CustomSpecificationActivity.class);
                        intent.putExtra("state", false);
                        startActivityForResult(intent, 100);
                    }
                }
            });
            content_text.setText(response.getSpecName());
            deputy_specification_container.addView(custom_deputy_container);
        } else {
            // Secondary tags use the same tag layout as main tags, but no image flag is set up.
            deputy_container = LayoutInflater.from(this).inflate(R.layout.upload_goods_price_layout, null);
            content_text = deputy_container.findViewById(R.id.content_text);
            content_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先移除该规格，编辑后重新添加
                    deputy_list.remove(response);
                    // state false marks this as a secondary edit so the editor answers with result
                    // code 2000.
                    Intent intent = new Intent(GoodsSpecificationActivity.this, CustomSpecificationActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("state", false);
                    bundle.putSerializable("picBean", response);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            });
            content_text.setText(response.getSpecName());
            close_btn = deputy_container.findViewById(R.id.close_btn);
            // 关闭
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index removal is valid because initDeputyFlow redraws every tag after each
                    // change.
                    deputy_list.remove(tab);
                    // The grid is rebuilt too, so combinations with the removed secondary tag
                    // disappear.
                    initDeputyFlow();
                    initData();
                }
            });
            deputy_specification_container.addView(deputy_container);
        }
    }

    /**
     * requestCode is not checked; resultCode alone decides which list receives the returned entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for codes 1000 and 2000, so other result codes never touch it.
        if (resultCode == 1000) {
            // 主规格
            picBean = (EditSpecInfo) data.getSerializableExtra("picBean");
            // Inserting at index 0 keeps the placeholder last. Secondary tags are redrawn too
            // because checkDeputy may now allow them.
            main_list.add(0, picBean);
            initFlow();
            checkDeputy();
            initDeputyFlow();
        } else if (resultCode == 2000) {
            // 副规格
            picBean = (EditSpecInfo) data.getSerializableExtra("picBean");
            // Same front insertion for the secondary list.
            deputy_list.add(0, picBean);
            checkDeputy();
            initDeputyFlow();
        }
        // Runs for every result code, so even a cancelled edit rebuilds the grid with new unpriced
        // rows.
        initData();
    }

    /**
     * Shows a confirmation dialog; confirming finishes without calling setResult.
     */
    private void finishActivity() {
        new CommonAlertWithoutTitleDialog.Builder(GoodsSpecificationActivity.this)
                .setContent(getResources().getString(R.string.upload_back_tip))
                .setNegativeButton(null)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the activity finishes.
                        dialog.dismiss();
                        GoodsSpecificationActivity.this.finish();
                    }
                }).create().show();
    }

    /**
     * Routes the hardware back key through the same confirmation as the title bar.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is intercepted; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
