package com.solvanor.robotocalendarlibrary;

public final class R {
	public static final class attr {
		public static final int dayOfMonthColor = 0x7f010023;
		public static final int dayOfMonthFont = 0x7f010024;
		public static final int dayOfWeekColor = 0x7f010021;
		public static final int dayOfWeekFont = 0x7f010022;
		public static final int font = 0x7f010025;
		public static final int monthTitleColor = 0x7f01001f;
		public static final int monthTitleFont = 0x7f010020;
	}

	public static final class color {
		public static final int alert_circle = 0x7f050019;
		public static final int black = 0x7f05001d;
		public static final int calendarBackgroundColor = 0x7f05001e;
		public static final int confirm_circle = 0x7f05001a;
		public static final int currentDayOfMonthColor = 0x7f050022;
		public static final int currentDayOfMonthSelectorColor = 0x7f050023;
		public static final int dayOfMonthColor = 0x7f050021;
		public static final int dayOfWeekColor = 0x7f050020;
		public static final int info_cirle = 0x7f05001b;
		public static final int monthTitleColor = 0x7f05001f;
		public static final int silver = 0x7f05001c;
	}

	public static final class dimen {
		public static final int dateTitlePaddingBottom = 0x7f08000e;
		public static final int dateTitleTextSize = 0x7f08000d;
		public static final int dayOfMonthImageMarginTop = 0x7f080017;
		public static final int dayOfMonthImageSize = 0x7f080016;
		public static final int dayOfMonthMinHeight = 0x7f080014;
		public static final int dayOfMonthMinWidth = 0x7f080013;
		public static final int dayOfMonthPaddingBottom = 0x7f080015;
		public static final int dayOfMonthTextSize = 0x7f080012;
		public static final int dayOfWeekTextSize = 0x7f080010;
		public static final int weekDaysPaddingBottom = 0x7f08000f;
		public static final int weekRowMinHeight = 0x7f080011;
	}

	public static final class drawable {
		public static final int blue_circle = 0x7f020059;
		public static final int blue_ring = 0x7f02005a;
		public static final int green_circle = 0x7f02006e;
		public static final int horizontal_line_with_gradient = 0x7f020070;
		public static final int ic_left = 0x7f020073;
		public static final int ic_left_blue = 0x7f020074;
		public static final int ic_left_selector = 0x7f020075;
		public static final int ic_right = 0x7f020076;
		public static final int ic_right_blue = 0x7f020077;
		public static final int ic_right_selector = 0x7f020078;
		public static final int red_circle = 0x7f020098;
	}

	public static final class id {
		public static final int dateTitle = 0x7f0b0153;
		public static final int dayOfMonthText1 = 0x7f0b0156;
		public static final int dayOfMonthText10 = 0x7f0b015f;
		public static final int dayOfMonthText11 = 0x7f0b0160;
		public static final int dayOfMonthText12 = 0x7f0b0161;
		public static final int dayOfMonthText13 = 0x7f0b0162;
		public static final int dayOfMonthText14 = 0x7f0b0163;
		public static final int dayOfMonthText15 = 0x7f0b0164;
		public static final int dayOfMonthText16 = 0x7f0b0165;
		public static final int dayOfMonthText17 = 0x7f0b0166;
		public static final int dayOfMonthText18 = 0x7f0b0167;
		public static final int dayOfMonthText19 = 0x7f0b0168;
		public static final int dayOfMonthText2 = 0x7f0b0157;
		public static final int dayOfMonthText20 = 0x7f0b0169;
		public static final int dayOfMonthText21 = 0x7f0b016a;
		public static final int dayOfMonthText22 = 0x7f0b016b;
		public static final int dayOfMonthText23 = 0x7f0b016c;
		public static final int dayOfMonthText24 = 0x7f0b016d;
		public static final int dayOfMonthText25 = 0x7f0b016e;
		public static final int dayOfMonthText26 = 0x7f0b016f;
		public static final int dayOfMonthText27 = 0x7f0b0170;
		public static final int dayOfMonthText28 = 0x7f0b0171;
		public static final int dayOfMonthText29 = 0x7f0b0172;
		public static final int dayOfMonthText3 = 0x7f0b0158;
		public static final int dayOfMonthText30 = 0x7f0b0173;
		public static final int dayOfMonthText31 = 0x7f0b0174;
		public static final int dayOfMonthText32 = 0x7f0b0175;
		public static final int dayOfMonthText33 = 0x7f0b0176;
		public static final int dayOfMonthText34 = 0x7f0b0177;
		public static final int dayOfMonthText35 = 0x7f0b0178;
		public static final int dayOfMonthText36 = 0x7f0b0179;
		public static final int dayOfMonthText37 = 0x7f0b017a;
		public static final int dayOfMonthText38 = 0x7f0b017b;
		public static final int dayOfMonthText39 = 0x7f0b017c;
		public static final int dayOfMonthText4 = 0x7f0b0159;
		public static final int dayOfMonthText40 = 0x7f0b017d;
		public static final int dayOfMonthText41 = 0x7f0b017e;
		public static final int dayOfMonthText42 = 0x7f0b017f;
		public static final int dayOfMonthText5 = 0x7f0b015a;
		public static final int dayOfMonthText6 = 0x7f0b015b;
		public static final int dayOfMonthText7 = 0x7f0b015c;
		public static final int dayOfMonthText8 = 0x7f0b015d;
		public static final int dayOfMonthText9 = 0x7f0b015e;
		public static final int daysContainer = 0x7f0b0155;
		public static final int leftButton = 0x7f0b0152;
		public static final int rightButton = 0x7f0b0154;
		public static final int roboto_black = 0x7f0b0019;
		public static final int roboto_black_italic = 0x7f0b001a;
		public static final int roboto_bold = 0x7f0b001b;
		public static final int roboto_bold_italic = 0x7f0b001c;
		public static final int roboto_condensed_bold = 0x7f0b001d;
		public static final int roboto_condensed_bold_italic = 0x7f0b001e;
		public static final int roboto_condensed_italic = 0x7f0b001f;
		public static final int roboto_condensed_light = 0x7f0b0020;
		public static final int roboto_condensed_light_italic = 0x7f0b0021;
		public static final int roboto_condensed_regular = 0x7f0b0022;
		public static final int roboto_italic = 0x7f0b0023;
		public static final int roboto_light = 0x7f0b0024;
		public static final int roboto_light_italic = 0x7f0b0025;
		public static final int roboto_medium = 0x7f0b0026;
		public static final int roboto_medium_italic = 0x7f0b0027;
		public static final int roboto_regular = 0x7f0b0028;
		public static final int roboto_slab_bold = 0x7f0b0029;
		public static final int roboto_slab_light = 0x7f0b002a;
		public static final int roboto_slab_regular = 0x7f0b002b;
		public static final int roboto_slab_thin = 0x7f0b002c;
		public static final int roboto_thin = 0x7f0b002d;
		public static final int roboto_thin_italic = 0x7f0b002e;
	}

	public static final class layout {
		public static final int roboto_calendar_date_title_layout = 0x7f030062;
		public static final int roboto_calendar_picker_layout = 0x7f030063;
		public static final int roboto_calendar_week_1 = 0x7f030064;
		public static final int roboto_calendar_week_2 = 0x7f030065;
		public static final int roboto_calendar_week_3 = 0x7f030066;
		public static final int roboto_calendar_week_4 = 0x7f030067;
		public static final int roboto_calendar_week_5 = 0x7f030068;
		public static final int roboto_calendar_week_6 = 0x7f030069;
		public static final int roboto_calendar_week_days_layout = 0x7f03006a;
	}

	public static final class string {
		public static final int currentDayOfMonthFont = 0x7f0a0007;
		public static final int dayOfMonthFont = 0x7f0a0006;
		public static final int dayOfWeekFont = 0x7f0a0005;
		public static final int monthTitleFont = 0x7f0a0004;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f090001;
	}

	public static final class styleable {
		public static final int[] RobotoCalendarView = new int[] {
				0x7f01001f,
				0x7f010020,
				0x7f010021,
				0x7f010022,
				0x7f010023,
				0x7f010024
		};
		public static final int RobotoCalendarView_dayOfMonthColor = 4;
		public static final int RobotoCalendarView_dayOfMonthFont = 5;
		public static final int RobotoCalendarView_dayOfWeekColor = 2;
		public static final int RobotoCalendarView_dayOfWeekFont = 3;
		public static final int RobotoCalendarView_monthTitleColor = 0;
		public static final int RobotoCalendarView_monthTitleFont = 1;
		public static final int[] RobotoFonts = new int[] {
				0x7f010025
		};
		public static final int[] RobotoTextView = new int[] {
				0x7f010025
		};
		public static final int RobotoFonts_font = 0;
		public static final int RobotoTextView_font = 0;
	}
}
