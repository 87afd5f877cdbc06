package q.rorbin.verticaltablayout;

public final class R {
    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color = 0x00000000;
        public static final int VerticalTabLayout_indicator_corners = 0x00000002;
        public static final int VerticalTabLayout_indicator_gravity = 0x00000003;
        public static final int VerticalTabLayout_indicator_width = 0x00000001;
        public static final int VerticalTabLayout_tab_height = 0x00000006;
        public static final int VerticalTabLayout_tab_margin = 0x00000004;
        public static final int VerticalTabLayout_tab_mode = 0x00000005;
        public static final int[] VerticalTabLayout = new int[]{
                0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194, 0x7f010195,
                0x7f010196
        };
    }

    public static final class string {
        public static final int app_name = 0x7f070027;
    }

    public static final class layout {
        public static final int item_qtabview = 0x7f040058;
    }

    public static final class id {
        public static final int fill = 0x7f0e0031;
        public static final int fixed = 0x7f0e005c;
        public static final int left = 0x7f0e0034;
        public static final int right = 0x7f0e0035;
        public static final int scrollable = 0x7f0e005d;
    }

    public static final class drawable {
        public static final int bottom_border_black = 0x7f020067;
        public static final int bottom_left_border = 0x7f020069;
        public static final int man_01_none = 0x7f0200b5;
        public static final int man_01_pressed = 0x7f0200b6;
        public static final int man_02_none = 0x7f0200b7;
        public static final int man_02_pressed = 0x7f0200b8;
        public static final int man_03_none = 0x7f0200b9;
        public static final int man_03_pressed = 0x7f0200ba;
        public static final int man_04_none = 0x7f0200bb;
        public static final int man_04_pressed = 0x7f0200bc;
        public static final int selector_tab = 0x7f0200ea;
    }

    public static final class color {
        public static final int colorAccent = 0x7f0d0020;
        public static final int colorPrimary = 0x7f0d0021;
        public static final int colorPrimaryDark = 0x7f0d0022;
    }

    public static final class attr {
        public static final int indicator_color = 0x7f010190;
        public static final int indicator_corners = 0x7f010192;
        public static final int indicator_gravity = 0x7f010193;
        public static final int indicator_width = 0x7f010191;
        public static final int tab_height = 0x7f010196;
        public static final int tab_margin = 0x7f010194;
        public static final int tab_mode = 0x7f010195;
    }
}
