/*
 * Feeds a ViewPager of product pictures as an endless loop. For n images it reports n + 2 pages: a
 * copy of the last image at page 0 and of the first at page n + 1. onPageSelected jumps from
 * either copy to the matching real page without animation. Each page is a new SimpleFragment that
 * receives its image name as the "content" argument and loads it with Picasso.
 */
package ua.mi.store;

import android.content.Context;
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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ua.mi.store.dagger.DaggerProjectApp;
import ua.mi.store.models.Image;
import ua.mi.store.other.TransformImagePicasso;

public class ProductPicturePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private List<Image> content;
    Context context;

    public ProductPicturePagerAdapter(FragmentManager fm, ViewPager pager, List<Image> content, Context context) {
        super(fm);
        this.pager = pager;
        this.content = content;
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        SimpleFragment fragment = new SimpleFragment();
        Bundle bundle = new Bundle();
        // Example with three images: page 0 shows image 2, pages 1 to 3 show images 0 to 2, and
        // page 4 shows image 0. With one image there is a single page, and i 0 maps to index 0.
        int itemPosition = 0;
        if (i == 0)
            itemPosition = content.size() - 1;
        else if (i == content.size() + 1)
            itemPosition = 0;
        else
            itemPosition = i - 1;
        bundle.putString("content", content.get(itemPosition).getImage());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class SimpleFragment extends Fragment {
        @Inject
        @Named("api_setting")
        SharedPreferences api_setting;
        ImageView myPlaceholder;
        String baseUrl;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Injection here, before onCreateView, sets api_setting, which is used to build the
            // image URL.
            DaggerProjectApp.dataComponent().inject(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_viewpager2, container, false);
            // Fragments built by getItem always carry this argument.
            String content = getArguments().getString("content");
            ImageView imageView = (ImageView) rootView.findViewById(R.id.content);
            myPlaceholder = (ImageView) rootView.findViewById(R.id.myPlaceholder);
            baseUrl = new ConfigApiManipulator().getBasePicProductUrlRus();
            // An empty name skips loading. Otherwise the URL is the base picture URL, then the
            // stored picture_product_url path, then the name. Memory caching and the HTTP disk
            // cache are both bypassed, so the image is fetched each time a page is created.
            if (content.length() > 0)
                Picasso
                        .with(getContext())
                        .load(baseUrl + api_setting.getString("picture_product_url", "") + content)
                        .placeholder(R.drawable.empty_content)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .transform(new TransformImagePicasso(getContext(), this.getActivity()))
                        .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return rootView;
        }

    }

    @Override
    public int getCount() {
        // A single image gets no wrap-around copies, so the pager holds just one page.
        if (content.size() == 1)
            return content.size();
        else
            return content.size() + 2;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs only if this adapter is registered as the pager's page change listener. Example
        // with three images: landing on page 4, the copy of image 0, moves straight to page 1.
        if (position == 0)
            pager.setCurrentItem(content.size(), false);
        else if (position == content.size() + 1)
            pager.setCurrentItem(1, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


}
