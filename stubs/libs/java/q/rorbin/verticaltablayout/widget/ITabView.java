// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): no registry reachable
// here serves it. Holds the tab descriptions; the stand-in shows titles only (badges and icons
// carry nothing).
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    class TabBadge {
    }

    class TabIcon {
    }

    class TabTitle {
        final String content;
        final int colorSelected;
        final int colorNormal;
        final int textSize;

        TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            textSize = builder.textSize;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFF000000;
            private int colorNormal = 0xFF757575;
            private int textSize = 16;

            public Builder() {
            }

            public Builder setContent(String content) {
                this.content = content != null ? content : "";
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            /** Text size in sp. */
            public Builder setTextSize(int sizeSp) {
                this.textSize = sizeSp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
