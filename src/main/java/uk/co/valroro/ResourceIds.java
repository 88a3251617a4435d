package uk.co.valroro;

import uk.co.valroro.autismplanhub.R;

/** View ids grouped by the screen that reads them. */
public final class ResourceIds {
    public static final class Views {
        /** The sign-up / log-in screen's views. */
        public static final class GroupIds {
            public static final int register_background_image_blurred = R.id.register_background_image_blurred;
            public static final int register_background_image_overlay = R.id.register_background_image_overlay;
            public static final int create_anonymous_user = R.id.create_anonymous_user;
            public static final int login_register_title = R.id.login_register_title;
            public static final int facebook_register_button = R.id.facebook_register_button;
            public static final int facebook_register_button_text = R.id.facebook_register_button_text;
            public static final int google_register = R.id.google_register;
            public static final int google_register_text = R.id.google_register_text;
            public static final int reg_email_container = R.id.reg_email_container;
            public static final int reg_email_label = R.id.reg_email_label;
            public static final int reg_email = R.id.reg_email;
            public static final int reg_password_container = R.id.reg_password_container;
            public static final int reg_password_label = R.id.reg_password_label;
            public static final int reg_password = R.id.reg_password;
            public static final int password_sub_text = R.id.password_sub_text;
            public static final int sign_up_p_sign_up_button = R.id.sign_up_p_sign_up_button;
            public static final int sign_up_p_log_in_button = R.id.sign_up_p_log_in_button;
            public static final int progress_bar_container = R.id.progress_bar_container;
        }
    }
}
