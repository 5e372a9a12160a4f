package android.support.v4.view;

/**
 * Stand-in for the shrunk support library's short name of ViewPager.OnPageChangeListener: the
 * real listener's calls are handed on to the short methods the app implements.
 */
public interface bn extends ViewPager.OnPageChangeListener {

    void a(int position);

    void a(int position, float positionOffset, int positionOffsetPixels);

    void b(int state);

    @Override
    default void onPageSelected(int position) {
        a(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b(state);
    }
}
