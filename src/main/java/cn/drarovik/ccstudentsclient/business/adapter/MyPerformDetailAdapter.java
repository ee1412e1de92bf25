package cn.drarovik.ccstudentsclient.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PackageInfoPerformBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;

/**
 * @function 我的表演详情adapter
 */

public class MyPerformDetailAdapter extends PagerAdapter {
    /**
     * One page per picture. Each page shows an "n/total" counter, the picture scaled to the page
     * width, the first audio entry's sentences and the paging arrows.
     */
    private Context mContext;
    private ArrayList<PackageInfoPerformBean.GbookPackagePictureVOsBean> mList;

    public MyPerformDetailAdapter(Context context, ArrayList<PackageInfoPerformBean.GbookPackagePictureVOsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each position inflates a new page; pages are not recycled, and destroyItem removes them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vp_my_record, null);


        TextView tvNumber = view.findViewById(R.id.tv_position);
        // The counter is 1-based: position 2 of 10 shows "3/10". Only the current number is
        // orange, because the span runs from 0 to the length of "3", which is 1.
        SpannableString msp = new SpannableString((position + 1) + "/" + mList.size());
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F57A23")), 0, ("" + (position + 1)).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNumber.setText(msp);

        final ImageView ivPic = view.findViewById(R.id.iv_pic);
        Glide.with(mContext).load(mList.get(position).getImgKey()).asBitmap().into(new ImageViewTarget<Bitmap>(ivPic) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    // This cast requires iv_pic's parent in item_vp_my_record to be a
                    // ConstraintLayout.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                    layoutParams.width = ivPic.getWidth();
                    // Keeps the bitmap's aspect ratio at the view's width. A 1080 px view and a
                    // 600×400 bitmap give 1080 × 1.0 / 600 × 400 = 720. The 1.0 stops integer
                    // division from cutting 1080/600 down to 1. A view not yet laid out has width
                    // 0, so the height is 0.
                    layoutParams.height = (int) (ivPic.getWidth() * 1.0 / resource.getWidth() * resource.getHeight());
                    ivPic.setLayoutParams(layoutParams);
                    ivPic.setImageBitmap(resource);
                }
            }
        });

        // The variable names are crossed with the view ids. The translation goes to tv_sentence_ch
        // and the English text to tv_sentence_en.
        TextView tvChinese = view.findViewById(R.id.tv_sentence_en);
        TextView tvEnglish = view.findViewById(R.id.tv_sentence_ch);
        // Only the first audio entry is shown. A null or empty list clears both lines.
        if (mList.get(position).getGbookPackageAudioVOs() != null && mList.get(position).getGbookPackageAudioVOs().size() > 0) {
            tvEnglish.setText(mList.get(position).getGbookPackageAudioVOs().get(0).getTranslate());
            tvChinese.setText(mList.get(position).getGbookPackageAudioVOs().get(0).getEnglishText());
        } else {
            tvEnglish.setText("");
            tvChinese.setText("");
        }
        ImageView ivLeft = view.findViewById(R.id.iv_left);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        // Both arrows are reset to visible first. The left arrow hides on the first page and the
        // right on the last, so a single page hides both.
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        if (position == 0) {
            ivLeft.setVisibility(View.GONE);
        }
        if (position == mList.size() - 1) {
            ivRight.setVisibility(View.GONE);
        }
        // The same view must be added and returned, because isViewFromObject matches pages by
        // identity.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
