/*
 * Wraps the view tree of the core_fragment_search_condition_settings layout and keeps a typed,
 * final reference to every widget in it that has an ID: an age slider, nickname and biography
 * fields, an interest list, two switches, titles, dividers and two cover views. Callers either
 * call inflate, which builds the tree and hands it to bind, or call bind on a tree they already
 * hold. bind looks up each view by resource ID in a fixed order, and it calls the private
 * constructor only when every lookup has succeeded. An instance holds nothing beyond these
 * references, so it stays valid exactly as long as the views it points to.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.apptik.widget.MultiSlider;

import jp.bralevio.android.core.R;

public final class CoreFragmentSearchConditionSettingsBinding implements ViewBinding {
  /**
   * Root of the layout, typed as FrameLayout because bind casts the given view to that type. It is
   * private and reached only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * MultiSlider from the io.apptik widget library, a slider that can carry more than one thumb.
   * Nothing here reads or sets its values; callers handle that.
   */
  @NonNull
  public final MultiSlider ageRangeSeekBar;

  @NonNull
  public final EditText editBiography;

  @NonNull
  public final EditText editNickname;

  /**
   * A ConstraintLayout Group sets visibility on every view it references at once. A caller can
   * therefore show or hide a whole section, such as age, with one call instead of one call per
   * widget.
   */
  @NonNull
  public final Group groupAge;

  @NonNull
  public final Group groupBiography;

  @NonNull
  public final Group groupGender;

  @NonNull
  public final Group groupInterests;

  @NonNull
  public final Group groupNickname;

  @NonNull
  public final Group groupPlace;

  @NonNull
  public final FrameLayout layoutGenderSelection;

  @NonNull
  public final ConstraintLayout layoutNoRecentPenaltyTitle;

  @NonNull
  public final ConstraintLayout layoutRecentlyCreatedTitle;

  /**
   * Bound as-is. Nothing in this class sets an adapter or layout manager, so a caller must attach
   * both before any interest rows appear.
   */
  @NonNull
  public final RecyclerView recyclerInterests;

  @NonNull
  public final SwitchCompat switchNoRecentPenalty;

  @NonNull
  public final SwitchCompat switchRecentlyCreated;

  @NonNull
  public final TextView textAgeRange;

  @NonNull
  public final TextView textAgeTitle;

  @NonNull
  public final TextView textBiographyTitle;

  @NonNull
  public final TextView textGenderTitle;

  @NonNull
  public final TextView textInterestsDescription;

  @NonNull
  public final TextView textInterestsTitle;

  @NonNull
  public final TextView textNicknameTitle;

  @NonNull
  public final TextView textNoRecentPenaltyTitle;

  @NonNull
  public final TextView textPlace;

  @NonNull
  public final TextView textPlaceTitle;

  @NonNull
  public final TextView textRecentlyCreatedTitle;

  /**
   * Bound only as a plain View, so only base View methods such as setVisibility or
   * setOnClickListener work without a cast.
   */
  @NonNull
  public final View viewBiographyVipCover;

  /**
   * The dividers are also typed as plain View. The binding only promises that each one exists
   * under its ID.
   */
  @NonNull
  public final View viewDividerAge;

  @NonNull
  public final View viewDividerBio;

  @NonNull
  public final View viewDividerGender;

  @NonNull
  public final View viewDividerInterests;

  @NonNull
  public final View viewDividerNickname;

  @NonNull
  public final View viewDividerNoRecentPenalty;

  @NonNull
  public final View viewDividerPlace;

  @NonNull
  public final View viewDividerRecentlyCreated;

  @NonNull
  public final View viewNicknameVipCover;

  /**
   * Private, so only bind can create an instance, and every argument has already passed a null
   * check there. Arguments follow field order and are stored without further checks; adding a view
   * means changing this signature, the fields and the call in bind together.
   */
  private CoreFragmentSearchConditionSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull MultiSlider ageRangeSeekBar, @NonNull EditText editBiography,
      @NonNull EditText editNickname, @NonNull Group groupAge, @NonNull Group groupBiography,
      @NonNull Group groupGender, @NonNull Group groupInterests, @NonNull Group groupNickname,
      @NonNull Group groupPlace, @NonNull FrameLayout layoutGenderSelection,
      @NonNull ConstraintLayout layoutNoRecentPenaltyTitle,
      @NonNull ConstraintLayout layoutRecentlyCreatedTitle, @NonNull RecyclerView recyclerInterests,
      @NonNull SwitchCompat switchNoRecentPenalty, @NonNull SwitchCompat switchRecentlyCreated,
      @NonNull TextView textAgeRange, @NonNull TextView textAgeTitle,
      @NonNull TextView textBiographyTitle, @NonNull TextView textGenderTitle,
      @NonNull TextView textInterestsDescription, @NonNull TextView textInterestsTitle,
      @NonNull TextView textNicknameTitle, @NonNull TextView textNoRecentPenaltyTitle,
      @NonNull TextView textPlace, @NonNull TextView textPlaceTitle,
      @NonNull TextView textRecentlyCreatedTitle, @NonNull View viewBiographyVipCover,
      @NonNull View viewDividerAge, @NonNull View viewDividerBio, @NonNull View viewDividerGender,
      @NonNull View viewDividerInterests, @NonNull View viewDividerNickname,
      @NonNull View viewDividerNoRecentPenalty, @NonNull View viewDividerPlace,
      @NonNull View viewDividerRecentlyCreated, @NonNull View viewNicknameVipCover) {
    this.rootView = rootView;
    this.ageRangeSeekBar = ageRangeSeekBar;
    this.editBiography = editBiography;
    this.editNickname = editNickname;
    this.groupAge = groupAge;
    this.groupBiography = groupBiography;
    this.groupGender = groupGender;
    this.groupInterests = groupInterests;
    this.groupNickname = groupNickname;
    this.groupPlace = groupPlace;
    this.layoutGenderSelection = layoutGenderSelection;
    this.layoutNoRecentPenaltyTitle = layoutNoRecentPenaltyTitle;
    this.layoutRecentlyCreatedTitle = layoutRecentlyCreatedTitle;
    this.recyclerInterests = recyclerInterests;
    this.switchNoRecentPenalty = switchNoRecentPenalty;
    this.switchRecentlyCreated = switchRecentlyCreated;
    this.textAgeRange = textAgeRange;
    this.textAgeTitle = textAgeTitle;
    this.textBiographyTitle = textBiographyTitle;
    this.textGenderTitle = textGenderTitle;
    this.textInterestsDescription = textInterestsDescription;
    this.textInterestsTitle = textInterestsTitle;
    this.textNicknameTitle = textNicknameTitle;
    this.textNoRecentPenaltyTitle = textNoRecentPenaltyTitle;
    this.textPlace = textPlace;
    this.textPlaceTitle = textPlaceTitle;
    this.textRecentlyCreatedTitle = textRecentlyCreatedTitle;
    this.viewBiographyVipCover = viewBiographyVipCover;
    this.viewDividerAge = viewDividerAge;
    this.viewDividerBio = viewDividerBio;
    this.viewDividerGender = viewDividerGender;
    this.viewDividerInterests = viewDividerInterests;
    this.viewDividerNickname = viewDividerNickname;
    this.viewDividerNoRecentPenalty = viewDividerNoRecentPenalty;
    this.viewDividerPlace = viewDividerPlace;
    this.viewDividerRecentlyCreated = viewDividerRecentlyCreated;
    this.viewNicknameVipCover = viewNicknameVipCover;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower FrameLayout return type, and returns the same
   * object that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the layout_ attributes of the root
   * element, so they are dropped and the view is left detached for the caller to add.
   */
  @NonNull
  public static CoreFragmentSearchConditionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFragmentSearchConditionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters of the parent's type. attachToRoot
    // stays false so that the returned view is the layout's own root, which bind needs, rather
    // than the parent. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.core_fragment_search_condition_settings, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. The lookups search below it by ID, so the root
   * itself is never one of the matched widgets.
   */
  @NonNull
  public static CoreFragmentSearchConditionSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block with a single failure exit: any null lookup breaks past the constructor call
    // to the code below. Lookups stop at the first miss, so only the first absent ID in this order
    // is reported. For example, if both text_place and view_divider_age are missing, the message
    // names text_place.
    missingId: {
      id = R.id.age_range_seek_bar;
      // findChildViewById returns null when no descendant has the ID, which is why each step
      // checks for null. A view that has the ID but is of another class fails earlier, with a
      // ClassCastException at the typed assignment.
      MultiSlider ageRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (ageRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.edit_biography;
      EditText editBiography = ViewBindings.findChildViewById(rootView, id);
      if (editBiography == null) {
        break missingId;
      }

      id = R.id.edit_nickname;
      EditText editNickname = ViewBindings.findChildViewById(rootView, id);
      if (editNickname == null) {
        break missingId;
      }

      id = R.id.group_age;
      Group groupAge = ViewBindings.findChildViewById(rootView, id);
      if (groupAge == null) {
        break missingId;
      }

      id = R.id.group_biography;
      Group groupBiography = ViewBindings.findChildViewById(rootView, id);
      if (groupBiography == null) {
        break missingId;
      }

      id = R.id.group_gender;
      Group groupGender = ViewBindings.findChildViewById(rootView, id);
      if (groupGender == null) {
        break missingId;
      }

      id = R.id.group_interests;
      Group groupInterests = ViewBindings.findChildViewById(rootView, id);
      if (groupInterests == null) {
        break missingId;
      }

      id = R.id.group_nickname;
      Group groupNickname = ViewBindings.findChildViewById(rootView, id);
      if (groupNickname == null) {
        break missingId;
      }

      id = R.id.group_place;
      Group groupPlace = ViewBindings.findChildViewById(rootView, id);
      if (groupPlace == null) {
        break missingId;
      }

      id = R.id.layout_gender_selection;
      FrameLayout layoutGenderSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenderSelection == null) {
        break missingId;
      }

      id = R.id.layout_no_recent_penalty_title;
      ConstraintLayout layoutNoRecentPenaltyTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoRecentPenaltyTitle == null) {
        break missingId;
      }

      id = R.id.layout_recently_created_title;
      ConstraintLayout layoutRecentlyCreatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecentlyCreatedTitle == null) {
        break missingId;
      }

      // A RecyclerView found here still has no adapter or layout manager; bind checks only that it
      // exists.
      id = R.id.recycler_interests;
      RecyclerView recyclerInterests = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInterests == null) {
        break missingId;
      }

      id = R.id.switch_no_recent_penalty;
      SwitchCompat switchNoRecentPenalty = ViewBindings.findChildViewById(rootView, id);
      if (switchNoRecentPenalty == null) {
        break missingId;
      }

      id = R.id.switch_recently_created;
      SwitchCompat switchRecentlyCreated = ViewBindings.findChildViewById(rootView, id);
      if (switchRecentlyCreated == null) {
        break missingId;
      }

      id = R.id.text_age_range;
      TextView textAgeRange = ViewBindings.findChildViewById(rootView, id);
      if (textAgeRange == null) {
        break missingId;
      }

      id = R.id.text_age_title;
      TextView textAgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAgeTitle == null) {
        break missingId;
      }

      id = R.id.text_biography_title;
      TextView textBiographyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBiographyTitle == null) {
        break missingId;
      }

      id = R.id.text_gender_title;
      TextView textGenderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textGenderTitle == null) {
        break missingId;
      }

      id = R.id.text_interests_description;
      TextView textInterestsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textInterestsDescription == null) {
        break missingId;
      }

      id = R.id.text_interests_title;
      TextView textInterestsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInterestsTitle == null) {
        break missingId;
      }

      id = R.id.text_nickname_title;
      TextView textNicknameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNicknameTitle == null) {
        break missingId;
      }

      id = R.id.text_no_recent_penalty_title;
      TextView textNoRecentPenaltyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNoRecentPenaltyTitle == null) {
        break missingId;
      }

      id = R.id.text_place;
      TextView textPlace = ViewBindings.findChildViewById(rootView, id);
      if (textPlace == null) {
        break missingId;
      }

      id = R.id.text_place_title;
      TextView textPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceTitle == null) {
        break missingId;
      }

      id = R.id.text_recently_created_title;
      TextView textRecentlyCreatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRecentlyCreatedTitle == null) {
        break missingId;
      }

      // Both cover views are checked like every other view, so a layout variant without them
      // cannot be bound by this class.
      id = R.id.view_biography_vip_cover;
      View viewBiographyVipCover = ViewBindings.findChildViewById(rootView, id);
      if (viewBiographyVipCover == null) {
        break missingId;
      }

      id = R.id.view_divider_age;
      View viewDividerAge = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerAge == null) {
        break missingId;
      }

      id = R.id.view_divider_bio;
      View viewDividerBio = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBio == null) {
        break missingId;
      }

      id = R.id.view_divider_gender;
      View viewDividerGender = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerGender == null) {
        break missingId;
      }

      id = R.id.view_divider_interests;
      View viewDividerInterests = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerInterests == null) {
        break missingId;
      }

      id = R.id.view_divider_nickname;
      View viewDividerNickname = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerNickname == null) {
        break missingId;
      }

      id = R.id.view_divider_no_recent_penalty;
      View viewDividerNoRecentPenalty = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerNoRecentPenalty == null) {
        break missingId;
      }

      id = R.id.view_divider_place;
      View viewDividerPlace = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerPlace == null) {
        break missingId;
      }

      id = R.id.view_divider_recently_created;
      View viewDividerRecentlyCreated = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerRecentlyCreated == null) {
        break missingId;
      }

      // Last lookup. Once it passes, all 36 child views exist and are correctly typed.
      id = R.id.view_nickname_vip_cover;
      View viewNicknameVipCover = ViewBindings.findChildViewById(rootView, id);
      if (viewNicknameVipCover == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView is the one check not made
      // earlier, so a root of any type other than FrameLayout fails here with a
      // ClassCastException.
      return new CoreFragmentSearchConditionSettingsBinding((FrameLayout) rootView, ageRangeSeekBar,
          editBiography, editNickname, groupAge, groupBiography, groupGender, groupInterests,
          groupNickname, groupPlace, layoutGenderSelection, layoutNoRecentPenaltyTitle,
          layoutRecentlyCreatedTitle, recyclerInterests, switchNoRecentPenalty,
          switchRecentlyCreated, textAgeRange, textAgeTitle, textBiographyTitle, textGenderTitle,
          textInterestsDescription, textInterestsTitle, textNicknameTitle, textNoRecentPenaltyTitle,
          textPlace, textPlaceTitle, textRecentlyCreatedTitle, viewBiographyVipCover, viewDividerAge,
          viewDividerBio, viewDividerGender, viewDividerInterests, viewDividerNickname,
          viewDividerNoRecentPenalty, viewDividerPlace, viewDividerRecentlyCreated,
          viewNicknameVipCover);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/name, so the
    // message names the view, e.g. edit_nickname, rather than a number. The ID comes from R.id, so
    // the view's Resources can resolve it.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to a fixed prefix and the resulting text is passed to b_2.i.
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
