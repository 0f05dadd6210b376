package com.evrolix.stopwatch;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int appicon=0x7f020000;
        public static final int appicon1=0x7f020001;
        public static final int buttonpressed=0x7f020002;
        public static final int buttonreleased=0x7f020003;
        public static final int headinggradient=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int left=0x7f020006;
        public static final int listitemgradient=0x7f020007;
        public static final int pause=0x7f020008;
        public static final int reset=0x7f020009;
        public static final int right=0x7f02000a;
        public static final int selector=0x7f02000b;
        public static final int settings=0x7f02000c;
        public static final int start=0x7f02000d;
        public static final int stopwatch=0x7f02000e;
        public static final int timer=0x7f02000f;
    }
    public static final class id {
        public static final int Color=0x7f060020;
        public static final int button1=0x7f060006;
        public static final int choosebg=0x7f060025;
        public static final int colorspinner=0x7f060021;
        public static final int contonoff=0x7f06001e;
        public static final int font=0x7f060023;
        public static final int fontspinner=0x7f060024;
        public static final int hrleft=0x7f06000d;
        public static final int hrright=0x7f06000f;
        public static final int hrtext=0x7f06000e;
        public static final int line=0x7f060018;
        public static final int line1=0x7f060009;
        public static final int linearLayout1=0x7f06000b;
        public static final int linearLayout2=0x7f060003;
        public static final int linearLayout3=0x7f060005;
        public static final int linearLayout4=0x7f060013;
        public static final int main=0x7f060001;
        public static final int main1=0x7f060000;
        public static final int maincount=0x7f060004;
        public static final int mainlayout=0x7f06001f;
        public static final int millis=0x7f06001b;
        public static final int minleft=0x7f060010;
        public static final int minright=0x7f060012;
        public static final int mintext=0x7f060011;
        public static final int nobg=0x7f060026;
        public static final int okbutton=0x7f060019;
        public static final int relativeLayout1=0x7f06000a;
        public static final int relativeLayout2=0x7f060022;
        public static final int reset=0x7f06001c;
        public static final int resetcount=0x7f060008;
        public static final int secleft=0x7f060015;
        public static final int secright=0x7f060017;
        public static final int secs=0x7f060014;
        public static final int sectext=0x7f060016;
        public static final int settings=0x7f060002;
        public static final int start=0x7f06001d;
        public static final int startcount=0x7f060007;
        public static final int textView1=0x7f06000c;
        public static final int timer=0x7f06001a;
        public static final int update=0x7f060027;
    }
    public static final class layout {
        public static final int countdown=0x7f030000;
        public static final int counter=0x7f030001;
        public static final int main=0x7f030002;
        public static final int mainview=0x7f030003;
        public static final int settings=0x7f030004;
    }
    public static final class raw {
        public static final int alert=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
