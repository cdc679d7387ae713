/*
 * Holds fixed endpoint addresses as static string constants for meeting, member and favorite
 * pages, plus outside social and policy pages. Most entries are full absolute addresses that begin
 * with the value of HttpConstants.WEBSERVICE_HTTP. They are written out in full rather than built
 * from it, so a change to that base does not reach them.
 */
package com.allevo.roundtable.android.common;

public class LocalConstants {
	public static final String MEETINGHOME = "https://www.forum-events.example/f/rt/meeting/meetingHome";
	public static final String MEETINGLISTHOME = "https://www.forum-events.example/f/rt/meeting/meetingListHome";

	/**
	 * These three are relative paths with no scheme or host. Joined to
	 * HttpConstants.WEBSERVICE_URL, MEETINGLISTMORE gives exactly MEETINGLIST, and the next two
	 * likewise give SPEAKER and PRESS.
	 */
	public static final String MEETINGLISTMORE = "meeting/meetingList";
	public static final String MEETINGSPEAKER = "meeting/meetingSpeaker";
	public static final String MEETINGPRESS = "meeting/meetingPress";
	public static final String MEETINGLIST = "https://www.forum-events.example/f/rt/meeting/meetingList";
	public static final String SPEAKER = "https://www.forum-events.example/f/rt/meeting/meetingSpeaker";
	public static final String PRESS = "https://www.forum-events.example/f/rt/meeting/meetingPress";

	public static final String MEDIA = "https://www.forum-events.example/f/rt/meeting/mediaRegister";
	public static final String DELEGATE = "https://www.forum-events.example/f/rt/meeting/delegateRegister";
	/**
	 * PEOFILE holds the same address as EDITPROFILE below, so if both must keep pointing to one
	 * page, a change to one has to be made to the other as well.
	 */
	public static final String PEOFILE = "https://www.forum-events.example/f/rt/member/editProfile";
	public static final String FAVORITE = "https://www.forum-events.example/f/rt/meeting/favorite";
	public static final String FAVORITElIST = "https://www.forum-events.example/f/rt/meeting/favoriteList";
	public static final String FEEDBACK = "https://www.forum-events.example/f/rt/member/feedback";
	public static final String SEARCHMEETING = "https://www.forum-events.example/f/rt/meeting/searchMeeting";
	public static final String REGISTER = "https://www.forum-events.example/f/rt/member/register";
	public static final String LOGIN = "https://www.forum-events.example/f/rt/member/login";
	public static final String FORGOTPASSWORD = "https://www.forum-events.example/f/rt/member/forgotPassword";
	public static final String MYMEETINGS = "https://www.forum-events.example/f/rt/meeting/myMeeting";

	public static final String SPEAKDETAIL = "https://www.forum-events.example/f/rt/meeting/speakerDetaile";
	public static final String PRESSDETAIL = "https://www.forum-events.example/f/rt/meeting/pressDetaile";

	public static final String NOTIFICATIONLIST = "https://www.forum-events.example/f/rt/meeting/notificationList";

	public static final String MEETINGGALLERY = "https://www.forum-events.example/f/rt/meeting/meetingGallery";
	public static final String EDITPROFILE = "https://www.forum-events.example/f/rt/member/editProfile";
	public static final String EDITPASSWORD = "https://www.forum-events.example/f/rt/member/editPassword";
	public static final String UPLOADUSERIMAGE = "https://www.forum-events.example/f/rt/member/uploadUserImage";
	/**
	 * The next three point to outside social sites rather than the meeting service and share no
	 * base with HttpConstants.
	 */
	public static final String FACEBOOK = "https://www.facebook.com/forumevents";
	public static final String TWITTER = "https://twitter.com/forumevents";
	public static final String LINKEDIN = "https://www.linkedin.com/company/example-media-group";
	/**
	 * Both policy pages sit at the site root, outside the f/rt/ path that the service endpoints
	 * use.
	 */
	public static final String TERM_OF_USE = "https://www.forum-events.example/termsofuse.html";
	public static final String PRIVATE_ITEMS = "https://www.forum-events.example/privacy_policy.html";
	public static final String DELETEFAVORITE = "https://www.forum-events.example/f/rt/meeting/deleteFavorite";

	public static final String MEMBERINFO = "https://www.forum-events.example/f/rt/member/memberInfo";

}
