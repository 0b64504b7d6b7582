/*
 * Displays the image file named by the "imagePath" extra in a zoomable PhotoView, falling back to
 * a bundled drawable when nothing can be decoded. On Lollipop and later the window draws behind
 * translucent status and navigation bars, and the content row is pushed down by the status bar's
 * height. The back image finishes the activity.
 */
package com.example.qrbarcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import tools.scanner.barcodescan.R;

public class ShowImageActivity extends AppCompatActivity {
    private PhotoView photoView;
    private ImageView backButton;
    private LinearLayout contentLayout;

    private void loadImage() {
        // Relies on bindViews having run, since applyFullscreen changes contentLayout's margins.
        applyFullscreen();
        // decodeFile returns null when the file can't be decoded, which selects the fallback
        // drawable.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        if (bitmap != null) {
            this.photoView.setImageBitmap(bitmap);
        } else {
            this.photoView.setImageResource(R.drawable.icon_logo2_);
        }
    }

    private void setListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImageActivity.this.finish();
            }
        });
    }

    private void bindViews() {
        this.contentLayout = (LinearLayout) findViewById(R.id.show_image_ll_iv);
        this.photoView = (PhotoView) findViewById(R.id.show_image_pv);
        this.backButton = (ImageView) findViewById(R.id.show_image_iv_back);
    }

    private void applyFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the layout extend under the status and navigation bars, so the top
            // margin below keeps the content row from sitting under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.translucent));
            getWindow().setStatusBarColor(getResources().getColor(R.color.translucent));
            int statusBarHeight = getStatusBarHeight(this);
            // The cast requires contentLayout's parent to be a RelativeLayout; only the top margin
            // is set, and the others are reset to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            this.contentLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        bindViews();
        loadImage();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.photoView != null) {
            this.photoView = null;
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // The height is looked up by resource name from the android package at run time and
        // returned in pixels.
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }
}
