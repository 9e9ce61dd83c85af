/*
 * Inflates the core_activity_id_card_check_guide layout, or wraps one that is already inflated,
 * and exposes its ConstraintLayout root and 23 descendant views as final fields. Both inflate
 * overloads end in bind. bind looks each view up by id in a fixed order and builds the binding
 * only when every view is found; otherwise it throws, naming the first missing id. The three step
 * areas are held as CorePartIdCardCheckStepBinding objects, which are built from the found views
 * during the same pass. The private constructor sets every field once, so one instance always
 * refers to one view tree.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

/**
 * 本人確認画像説明画面
 */
public final class CoreActivityIdCardCheckGuideBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot. It is typed as ConstraintLayout because bind casts
   * the layout root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonApply;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imageStep2Overlay;

  @NonNull
  public final ImageView imageStep3Overlay;

  @NonNull
  public final TextView textCoverSubtitle;

  @NonNull
  public final TextView textCoverTitle;

  @NonNull
  public final TextView textIdCardDriver;

  @NonNull
  public final TextView textIdCardInsuranceCard;

  @NonNull
  public final TextView textIdCardPassport;

  @NonNull
  public final TextView textIdCardTown;

  @NonNull
  public final TextView textNoId;

  @NonNull
  public final TextView textPrivacyPolicy;

  @NonNull
  public final TextView textStep2Footer;

  @NonNull
  public final TextView textStep3Footer;

  @NonNull
  public final TextView textTopInfo1;

  @NonNull
  public final TextView textTopInfo2;

  @NonNull
  public final TextView textUnder18;

  @NonNull
  public final View viewCoverBg;

  /**
   * Holds the part binding built from the view with id view_step1, not that view itself. Its inner
   * views are reached through this object.
   */
  @NonNull
  public final CorePartIdCardCheckStepBinding viewStep1;

  @NonNull
  public final View viewStep1Bg;

  /**
   * Like viewStep1 and viewStep3, this holds a part binding. Unlike them, it has no matching
   * background view field.
   */
  @NonNull
  public final CorePartIdCardCheckStepBinding viewStep2;

  @NonNull
  public final CorePartIdCardCheckStepBinding viewStep3;

  @NonNull
  public final View viewStep3Bg;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null value
   * for every argument.
   */
  private CoreActivityIdCardCheckGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonApply, @NonNull ImageView imageCover,
      @NonNull ImageView imageStep2Overlay, @NonNull ImageView imageStep3Overlay,
      @NonNull TextView textCoverSubtitle, @NonNull TextView textCoverTitle,
      @NonNull TextView textIdCardDriver, @NonNull TextView textIdCardInsuranceCard,
      @NonNull TextView textIdCardPassport, @NonNull TextView textIdCardTown,
      @NonNull TextView textNoId, @NonNull TextView textPrivacyPolicy,
      @NonNull TextView textStep2Footer, @NonNull TextView textStep3Footer,
      @NonNull TextView textTopInfo1, @NonNull TextView textTopInfo2, @NonNull TextView textUnder18,
      @NonNull View viewCoverBg, @NonNull CorePartIdCardCheckStepBinding viewStep1,
      @NonNull View viewStep1Bg, @NonNull CorePartIdCardCheckStepBinding viewStep2,
      @NonNull CorePartIdCardCheckStepBinding viewStep3, @NonNull View viewStep3Bg) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.imageCover = imageCover;
    this.imageStep2Overlay = imageStep2Overlay;
    this.imageStep3Overlay = imageStep3Overlay;
    this.textCoverSubtitle = textCoverSubtitle;
    this.textCoverTitle = textCoverTitle;
    this.textIdCardDriver = textIdCardDriver;
    this.textIdCardInsuranceCard = textIdCardInsuranceCard;
    this.textIdCardPassport = textIdCardPassport;
    this.textIdCardTown = textIdCardTown;
    this.textNoId = textNoId;
    this.textPrivacyPolicy = textPrivacyPolicy;
    this.textStep2Footer = textStep2Footer;
    this.textStep3Footer = textStep3Footer;
    this.textTopInfo1 = textTopInfo1;
    this.textTopInfo2 = textTopInfo2;
    this.textUnder18 = textUnder18;
    this.viewCoverBg = viewCoverBg;
    this.viewStep1 = viewStep1;
    this.viewStep1Bg = viewStep1Bg;
    this.viewStep2 = viewStep2;
    this.viewStep3 = viewStep3;
    this.viewStep3Bg = viewStep3Bg;
  }

  /**
   * This is the same object that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityIdCardCheckGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The returned root is detached, and no parent is available to
    // create layout parameters for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityIdCardCheckGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent still supplies layout parameters, and inflate
    // returns the layout root itself rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.core_activity_id_card_check_guide, parent, false);
    if (attachToParent) {
      // Attaching is done here, after inflation. A true attachToParent therefore requires a
      // non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityIdCardCheckGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so after a break the id names the view that was
    // absent. The order below decides which id is reported when several are missing. For example,
    // if both image_cover and text_no_id are absent, the message names image_cover, because its
    // check comes first.
    missingId: {
      id = R.id.button_apply;
      // The result is assigned to a MaterialButton variable. A view with this id but another type
      // fails here with ClassCastException and is not reported as missing.
      MaterialButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.image_step2_overlay;
      ImageView imageStep2Overlay = ViewBindings.findChildViewById(rootView, id);
      if (imageStep2Overlay == null) {
        break missingId;
      }

      id = R.id.image_step3_overlay;
      ImageView imageStep3Overlay = ViewBindings.findChildViewById(rootView, id);
      if (imageStep3Overlay == null) {
        break missingId;
      }

      id = R.id.text_cover_subtitle;
      TextView textCoverSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCoverSubtitle == null) {
        break missingId;
      }

      id = R.id.text_cover_title;
      TextView textCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCoverTitle == null) {
        break missingId;
      }

      id = R.id.text_id_card_driver;
      TextView textIdCardDriver = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardDriver == null) {
        break missingId;
      }

      id = R.id.text_id_card_insurance_card;
      TextView textIdCardInsuranceCard = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardInsuranceCard == null) {
        break missingId;
      }

      id = R.id.text_id_card_passport;
      TextView textIdCardPassport = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardPassport == null) {
        break missingId;
      }

      id = R.id.text_id_card_town;
      TextView textIdCardTown = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardTown == null) {
        break missingId;
      }

      id = R.id.text_no_id;
      TextView textNoId = ViewBindings.findChildViewById(rootView, id);
      if (textNoId == null) {
        break missingId;
      }

      id = R.id.text_privacy_policy;
      TextView textPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.text_step2_footer;
      TextView textStep2Footer = ViewBindings.findChildViewById(rootView, id);
      if (textStep2Footer == null) {
        break missingId;
      }

      id = R.id.text_step3_footer;
      TextView textStep3Footer = ViewBindings.findChildViewById(rootView, id);
      if (textStep3Footer == null) {
        break missingId;
      }

      id = R.id.text_top_info_1;
      TextView textTopInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (textTopInfo1 == null) {
        break missingId;
      }

      id = R.id.text_top_info_2;
      TextView textTopInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (textTopInfo2 == null) {
        break missingId;
      }

      id = R.id.text_under_18;
      TextView textUnder18 = ViewBindings.findChildViewById(rootView, id);
      if (textUnder18 == null) {
        break missingId;
      }

      id = R.id.view_cover_bg;
      View viewCoverBg = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverBg == null) {
        break missingId;
      }

      id = R.id.view_step1;
      View viewStep1 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep1 == null) {
        break missingId;
      }
      // The part binding is built as soon as the step view is found, before the later ids are
      // checked. Anything its own bind throws therefore surfaces ahead of those lookups.
      CorePartIdCardCheckStepBinding binding_viewStep1 = CorePartIdCardCheckStepBinding.bind(viewStep1);

      id = R.id.view_step1_bg;
      View viewStep1Bg = ViewBindings.findChildViewById(rootView, id);
      if (viewStep1Bg == null) {
        break missingId;
      }

      id = R.id.view_step2;
      View viewStep2 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep2 == null) {
        break missingId;
      }
      // This is the same wrapping as for step 1. The raw view is used only to build the part
      // binding and is not kept.
      CorePartIdCardCheckStepBinding binding_viewStep2 = CorePartIdCardCheckStepBinding.bind(viewStep2);

      id = R.id.view_step3;
      View viewStep3 = ViewBindings.findChildViewById(rootView, id);
      if (viewStep3 == null) {
        break missingId;
      }
      CorePartIdCardCheckStepBinding binding_viewStep3 = CorePartIdCardCheckStepBinding.bind(viewStep3);

      id = R.id.view_step3_bg;
      View viewStep3Bg = ViewBindings.findChildViewById(rootView, id);
      if (viewStep3Bg == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new CoreActivityIdCardCheckGuideBinding((ConstraintLayout) rootView, buttonApply,
          imageCover, imageStep2Overlay, imageStep3Overlay, textCoverSubtitle, textCoverTitle,
          textIdCardDriver, textIdCardInsuranceCard, textIdCardPassport, textIdCardTown, textNoId,
          textPrivacyPolicy, textStep2Footer, textStep3Footer, textTopInfo1, textTopInfo2,
          textUnder18, viewCoverBg, binding_viewStep1, viewStep1Bg, binding_viewStep2,
          binding_viewStep3, viewStep3Bg);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is always an exception rather than a null return, so callers never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
