// Part of the working replacement for BigImageViewer (see ImagePreview): the full-screen pages of the images,
// opened at the "index" extra; tapping a page closes the screen.
package cc.shinichi.library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

public class ImagePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConvenientBanner<String> pages = new ConvenientBanner<>(this);
        pages.setBackgroundColor(Color.BLACK);
        pages.setPages(() -> new Holder<String>() {
            ImageView image;

            @Override
            public View createView(Context context) {
                return image = new ImageView(context);
            }

            @Override
            public void UpdateUI(Context context, int position, String url) {
                Glide.with(image).load(url).into(image);
            }
        }, getIntent().getStringArrayListExtra("images")).setOnItemClickListener(position -> finish());
        pages.setcurrentitem(getIntent().getIntExtra("index", 0));
        setContentView(pages);
    }
}
