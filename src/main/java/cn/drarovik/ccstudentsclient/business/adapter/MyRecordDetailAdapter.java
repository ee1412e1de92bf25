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
import cn.drarovik.ccstudentsclient.business.bean.PackageInfoRecordBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.ArrayList;

/**
 * @function 我的观绘本详情adapter
 */

public class MyRecordDetailAdapter extends PagerAdapter {
    /**
     * One page per picture. Each page shows an "n/total" counter, the picture fitted to the page
     * width, the first audio's sentences and the arrows.
     */
    private Context mContext;
    private ArrayList<PackageInfoRecordBean.EbookPackagePictureVOsBean> mList;

    public MyRecordDetailAdapter(Context context, ArrayList<PackageInfoRecordBean.EbookPackagePictureVOsBean> list) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vp_my_record, null);


        TextView tvNumber = view.findViewById(R.id.tv_position);
        // 1-based counter: position 0 of 5 reads "1/5". The span colours only the leading "1",
        // which is the length of position + 1.
        SpannableString msp = new SpannableString((position + 1) + "/" + mList.size());
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F57A23")), 0, ("" + (position + 1)).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNumber.setText(msp);

        final ImageView ivPic = view.findViewById(R.id.iv_pic);
        Glide.with(mContext).load(mList.get(position).getImgKey()).asBitmap().into(new ImageViewTarget<Bitmap>(ivPic) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    // iv_pic must sit directly in a ConstraintLayout for this cast to hold.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();
                    layoutParams.width = ivPic.getWidth();
                    // The height follows the bitmap's ratio at the current view width: 720 wide
                    // with a 400×300 bitmap gives 720 / 400 × 300 = 540. The 1.0 keeps the
                    // division in floating point.
                    layoutParams.height = (int) (ivPic.getWidth() * 1.0 / resource.getWidth() * resource.getHeight());
                    ivPic.setLayoutParams(layoutParams);
                    ivPic.setImageBitmap(resource);
                }
            }
        });

        TextView tvChinese = view.findViewById(R.id.tv_sentence_ch);
        TextView tvEnglish = view.findViewById(R.id.tv_sentence_en);
        // Every picture must have a non-null, non-empty audio list. Only the first entry's
        // translation and English text are used.
        tvChinese.setText(mList.get(position).getEbookPackageAudioVOs().get(0).getTranslate());
        tvEnglish.setText(mList.get(position).getEbookPackageAudioVOs().get(0).getEnglishText());
        ImageView ivLeft = view.findViewById(R.id.iv_left);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        // Reset before hiding, so the first page hides the left arrow and the last page hides the
        // right.
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        if (position == 0) {
            ivLeft.setVisibility(View.GONE);
        }
        if (position == mList.size() - 1) {
            ivRight.setVisibility(View.GONE);
        }
        // The returned view is the page key that isViewFromObject compares by identity.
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
