/*
 * Drives a wrap-around banner carousel. For two or more banners, the adapter adds a copy of the
 * last banner before the first page and a copy of the first banner after the last page. As a
 * page-change listener, it jumps without animation from either copy to the real page it shows.
 * Each page is a SimpleFragment that receives the banner's image name, type and id as arguments,
 * loads the image with Picasso, and opens a different activity on tap depending on the type. The
 * jumps in onPageSelected take effect only if this adapter is also added as the pager's
 * page-change listener.
 */
package ua.mi.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.custom_widgets.DynamicImageView;
import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.ImageInSlider;
import ua.mi.store.other.TransformImagePicasso;

public class GeneralSliderPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Used only to make the jumps from the copy pages.
     */
    private ViewPager pager;
    private List<ImageInSlider> content;

    public GeneralSliderPagerAdapter(FragmentManager fm, ViewPager pager, List<ImageInSlider> content) {
        super(fm);
        this.pager = pager;
        this.content = content;
    }

    @Override
    public Fragment getItem(int position) {
        SimpleFragment fragment = new SimpleFragment();
        Bundle bundle = new Bundle();

        // Maps a page to a list index. With three banners A, B, C there are five pages: page 0 →
        // index 2 (C), pages 1–3 → indexes 0–2, and page 4 → index 0 (A).
        int index = position - 1;

        if (position == 0) {
            index = content.size() - 1;
        } else if (position == content.size()+1) {
            index = 0;
        }

        bundle.putString("content", content.get(index).getBannerUrl());
        bundle.putString("type", content.get(index).getBanerType());
        bundle.putString("value", content.get(index).getResId());

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Two or more items get two extra copy pages; for example, 3 banners give 5 pages.
     */
    @Override
    public int getCount() {
        // A single item gets one page with no copies, and a null or empty list gives 0 pages.
        return content != null ? content.size() <= 1 ? content.size() : content.size()+2 : 0;
    }

    @Override
    public void onPageSelected(int position) {
        // With three banners, landing on page 0 jumps to page 3 (the real C) and landing on page 4
        // jumps to page 1 (the real A). The false argument skips the animation, so the jump is not
        // seen.
        if( position == 0) {
            pager.setCurrentItem(content.size(), false);
        } else if (position == content.size()+1) {
            pager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One carousel page. It reads its banner from the arguments set in getItem and picks the image
     * host by app language.
     */
    public static class SimpleFragment extends Fragment {

          @Inject
          @Named("api_setting")
          SharedPreferences api_setting;

          public String baseUrl;
          String content;
          String type;
          String resId;
          DynamicImageView imV;
        ImageView myPlaceholder;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Injection happens here so that api_setting is set before onCreateView builds the
            // image URL.
            DaggerProjectApp.dataComponent().inject(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_viewpager, container, false);

            // The arguments must be present. getItem always sets them, so any of these strings can
            // be null only if the banner's own values are null.
            content = getArguments().getString("content");
            type = getArguments().getString("type");
            resId = getArguments().getString("value");

            // The language string "ua" selects the base_url_ua setting, and any other value
            // selects base_url_ru. A missing setting gives an empty prefix.
            if (getContext().getResources().getString(R.string.language_for_api_request).equals("ua")) {
                baseUrl = api_setting.getString("base_url_ua", "");
            } else {
                baseUrl = api_setting.getString("base_url_ru", "");
            }

            RelativeLayout bannerContainer = (RelativeLayout) rootView.findViewById(R.id.container);
            imV = (DynamicImageView) rootView.findViewById(R.id.content);
            myPlaceholder = (ImageView) rootView.findViewById(R.id.myPlaceholder);

            // With no image name, no request is made, and the placeholder stays as the layout
            // defines it.
            if (content != null && content.length() > 0) {
                // The URL is the base URL + the "picture_slide_url" setting + the image name.
                // Caching is bypassed, as for the category banners.
                Picasso.with(getContext()).load(baseUrl + api_setting.getString("picture_slide_url", "") + content)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .transform(new TransformImagePicasso(getContext(), getActivity()))
                        .into(imV, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The placeholder is hidden once the image is shown, and shown
                                // again if loading fails.
                                myPlaceholder.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                myPlaceholder.setVisibility(View.VISIBLE);
                            }
                        });
            }

            bannerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing unless both type and id are non-empty. A type other than
                    // the four listed cases also does nothing.
                    if(type != null && resId != null && type.length() > 0 && resId.length() > 0) {
                        switch (type) {
                            case ("product"):
                                final Intent productIntent = new Intent(getContext(), ProductActivity.class);
                                productIntent.putExtra("numId", resId);
                                startActivity(productIntent);
                                break;

                            case ("category"):
                                final Intent subcategoryIntent = new Intent(getContext(), SubcategoryActivity.class);
                                subcategoryIntent.putExtra("numId", resId);
                                // As in FragmentTwo's header, the subcategory screen gets the id
                                // and the string position "0".
                                subcategoryIntent.putExtra("position", "0");
                                startActivity(subcategoryIntent);
                                break;

                            // As written, "action" opens ShareActivity and "share" opens
                            // LinkActivity, each with the id as "numId".
                            case ("action"):
                                Intent shareIntent = new Intent(getContext(), ShareActivity.class);
                                shareIntent.putExtra("numId", resId);
                                startActivity(shareIntent);
                                break;

                            case ("share"):
                                Intent linkIntent = new Intent(getContext(), LinkActivity.class);
                                linkIntent.putExtra("numId", resId);
                                startActivity(linkIntent);
                                break;
                        }
                    }
                }
            });

            return rootView;
        }
    }
}
