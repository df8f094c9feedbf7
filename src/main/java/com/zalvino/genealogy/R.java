package com.zalvino.genealogy;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_genealogy_page = 2131034113;
        public static int app_hero_hall = 2131034114;
        public static int app_memorial_tablet = 2131034115;
        public static int ic_birthday_notification = 2131034116;
        public static int ic_launcher = 2131034123;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131296256;
        public static int ic_launcher_round = 2131296257;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131361793;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_ZalvinoGenealogy = 2131427338;
    }
}
