/*
 * Preference screen with seven switches that mirror the user's server-side notification blocks,
 * where a checked switch means the kind is not blocked. onCreate injects the services, adds the
 * preferences from XML, binds the switches, then subscribes to the retrieve service and asks it to
 * update. Its response sets each switch. While the fragment is resumed it listens for
 * shared-preference changes. Each change builds a complete NotificationBlocks from all seven
 * switches and sends it through the update service.
 */
package uk.co.valroro.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v14.preference.PreferenceFragment;
import android.support.v14.preference.SwitchPreference;
import android.view.View;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.api.request.NotificationBlocksRequest;
import uk.co.valroro.api.response.NotificationBlocksResponse;
import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.autismplanhub.R;
import uk.co.valroro.model.NotificationBlocks;

/**
 * This fragment contains preferences for notification settings
 */
public class NotificationsSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Each switch's checked state is the inverse of the matching blocked flag in NotificationBlocks.
   */
  private SwitchPreference officialPostsSwitch;
  private SwitchPreference liveStreamsSwitch;
  private SwitchPreference newMessagesSwitch;
  private SwitchPreference friendRequestsSwitch;
  private SwitchPreference onYourPostsSwitch;
  private SwitchPreference byFriendsSwitch;
  private SwitchPreference mentionsSwitch;

  @Inject
  RetrieveNotificationsBlocksService retrieveBlocksService;
  @Inject
  UpdateNotificationBlocksService updateBlocksService;

  public static NotificationsSettingsFragment newInstance() {
    return new NotificationsSettingsFragment();
  }

  /**
   * This is left empty because the preferences are added in onCreate through
   * addPreferencesFromResource.
   */
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DiscipleApplication.getComponent().injectNotificationsSettingsFragment(this);

    // The preferences must be added before bindPreferences, since findPreference only finds
    // preferences already on the screen.
    addPreferencesFromResource(R.xml.notifications_settings_preferences);

    bindPreferences();

    // SwitchPreference.setChecked also persists the value, so if the change listener is registered
    // when this runs, each changed switch also reaches onSharedPreferenceChanged.
    retrieveBlocksService.asObservable()
        .subscribe(new Action1<NotificationBlocksResponse>() {
          @Override
          public void call(NotificationBlocksResponse response) {
            NotificationBlocks blocks = response.getNotificationBlocks();
            officialPostsSwitch.setChecked(!blocks.isNewArtistPostBlocked());
            liveStreamsSwitch.setChecked(!blocks.isLivestreamStartBlocked());
            newMessagesSwitch.setChecked(!blocks.isNewMessageInConversationBlocked());
            friendRequestsSwitch.setChecked(!blocks.isNewFriendshipRequestBlocked());
            onYourPostsSwitch.setChecked(!blocks.isNewCommentInUserPostBlocked());
            byFriendsSwitch.setChecked(!blocks.isNewFriendCommentInUserPostBlocked());
            mentionsSwitch.setChecked(!blocks.isNewMentionBlocked());
          }
        });
    // The update is requested after subscribing so its response is observed.
    retrieveBlocksService.update();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.post_detail)));

    // This sets the divider between preference rows to 1 pixel high.
    setDividerHeight(1);
    view.setBackgroundColor(getActivity().getResources().getColor(R.color.post_background));
  }

  @Override
  public void onResume() {
    super.onResume();

    // The listener is registered only while the fragment is resumed and is removed in onPause.
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  /**
   * The casts assume each key in the XML resource belongs to a SwitchPreference; a missing key
   * leaves its field null.
   */
  private void bindPreferences() {
    officialPostsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_offcial_posts));
    liveStreamsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_live_streams));
    newMessagesSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_new_messages));
    friendRequestsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_friend_requests));
    onYourPostsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_on_your_posts));
    byFriendsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_by_friends));
    mentionsSwitch = (SwitchPreference) getPreferenceManager().findPreference(getString(R.string.pn_settings_mentions));
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // For the key that changed, the flag is read from shared preferences with a default of true
    // (allowed); every other flag comes from its switch's state. For example, when the mentions
    // switch is turned off, getBoolean returns false and mentions become blocked, while a checked
    // official-posts switch gives officialPosts blocked = false.
    NotificationBlocks blocks = new NotificationBlocks();

    blocks.setNewArtistPostBlocked((key.equals(getActivity().getString(R.string.pn_settings_offcial_posts))) ?
        !sharedPreferences.getBoolean(key, true) : !officialPostsSwitch.isChecked());

    blocks.setLivestreamStartBlocked((key.equals(getActivity().getString(R.string.pn_settings_live_streams))) ?
        !sharedPreferences.getBoolean(key, true) : !liveStreamsSwitch.isChecked());

    blocks.setNewMessageInConversationBlocked((key.equals(getActivity().getString(R.string.pn_settings_new_messages))) ?
        !sharedPreferences.getBoolean(key, true) : !newMessagesSwitch.isChecked());

    blocks.setNewFriendshipRequestBlocked((key.equals(getActivity().getString(R.string.pn_settings_friend_requests))) ?
        !sharedPreferences.getBoolean(key, true) : !friendRequestsSwitch.isChecked());

    blocks.setNewCommentInUserPostBlocked((key.equals(getActivity().getString(R.string.pn_settings_on_your_posts))) ?
        !sharedPreferences.getBoolean(key, true) : !onYourPostsSwitch.isChecked());

    blocks.setNewFriendCommentInUserPostBlocked((key.equals(getActivity().getString(R.string.pn_settings_by_friends))) ?
        !sharedPreferences.getBoolean(key, true) : !byFriendsSwitch.isChecked());

    blocks.setNewMentionBlocked((key.equals(getActivity().getString(R.string.pn_settings_mentions))) ?
        !sharedPreferences.getBoolean(key, true) : !mentionsSwitch.isChecked());

    // The full set of seven flags is sent on every change, not only the one that changed.
    updateBlocksService.update(new NotificationBlocksRequest(blocks));
  }

  @Override
  public void onPause() {
    super.onPause();

    // This pairs with the registration in onResume, so no changes are handled while the fragment
    // is paused.
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }
}
