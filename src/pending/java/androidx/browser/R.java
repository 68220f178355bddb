package androidx.browser;

public final class R {

    public static final class color {

    }

    public static final class dimen {

        public static final int a = 2131165271;
        public static final int b = 2131165272;

    }

    public static final class id {

        public static final int a = 2131362116;
        public static final int b = 2131362117;

    }

    public static final class layout {

        public static final int a = 2131558519;

    }

    public static final class string {

        public static final int a = 2131953228;

    }

    public static final class xml {

    }

}
