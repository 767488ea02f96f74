/*
 * Binds the widget configuration layout. It covers a preview image with its holder and folder
 * name, background and text color swatches, and a background seekbar with its holder. It also
 * covers a folder picker row with label, value and a show-folder-name checkbox, plus a save button
 * and a banner view. The RelativeLayout root serves as both getRoot and configCoordinator. bind
 * checks fifteen children by id, in field order, and either returns a binding with all of them or
 * throws a NullPointerException naming the first missing id. Both inflate overloads end in bind.
 */
package com.simplemobiletools.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.simplemobiletools.commons.views.MyAppCompatCheckbox;
import com.simplemobiletools.commons.views.MySeekBar;
import com.simplemobiletools.commons.views.MySquareImageView;
import com.simplemobiletools.commons.views.MyTextView;
import com.simplemobiletools.gallery.R;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import views.ViewFinder;

public final class ActivityWidgetConfigBinding {
  /**
   * Same object as configCoordinator; bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhShimmerBannerAdView banner;

  /**
   * configBgColor and configTextColor are both ImageView and are told apart only by their ids, so
   * no cast in bind would catch the two being exchanged in the layout.
   */
  @NonNull
  public final ImageView configBgColor;

  @NonNull
  public final MySeekBar configBgSeekbar;

  /**
   * Looked up separately from configBgSeekbar; bind does not check that this holder actually
   * contains the seekbar.
   */
  @NonNull
  public final RelativeLayout configBgSeekbarHolder;

  @NonNull
  public final RelativeLayout configCoordinator;

  @NonNull
  public final MyTextView configFolderName;

  @NonNull
  public final RelativeLayout configHolder;

  @NonNull
  public final MySquareImageView configImage;

  @NonNull
  public final RelativeLayout configImageHolder;

  @NonNull
  public final Button configSave;

  @NonNull
  public final ImageView configTextColor;

  @NonNull
  public final RelativeLayout folderPickerHolder;

  @NonNull
  public final MyTextView folderPickerLabel;

  /**
   * Cast to MyAppCompatCheckbox, so a view of another class at this id makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final MyAppCompatCheckbox folderPickerShowFolderName;

  @NonNull
  public final RelativeLayout folderPickerShowFolderNameHolder;

  @NonNull
  public final MyTextView folderPickerValue;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a view.
   */
  private ActivityWidgetConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull PhShimmerBannerAdView banner, @NonNull ImageView configBgColor,
      @NonNull MySeekBar configBgSeekbar, @NonNull RelativeLayout configBgSeekbarHolder,
      @NonNull RelativeLayout configCoordinator, @NonNull MyTextView configFolderName,
      @NonNull RelativeLayout configHolder, @NonNull MySquareImageView configImage,
      @NonNull RelativeLayout configImageHolder, @NonNull Button configSave,
      @NonNull ImageView configTextColor, @NonNull RelativeLayout folderPickerHolder,
      @NonNull MyTextView folderPickerLabel,
      @NonNull MyAppCompatCheckbox folderPickerShowFolderName,
      @NonNull RelativeLayout folderPickerShowFolderNameHolder,
      @NonNull MyTextView folderPickerValue) {
    this.rootView = rootView;
    this.banner = banner;
    this.configBgColor = configBgColor;
    this.configBgSeekbar = configBgSeekbar;
    this.configBgSeekbarHolder = configBgSeekbarHolder;
    this.configCoordinator = configCoordinator;
    this.configFolderName = configFolderName;
    this.configHolder = configHolder;
    this.configImage = configImage;
    this.configImageHolder = configImageHolder;
    this.configSave = configSave;
    this.configTextColor = configTextColor;
    this.folderPickerHolder = folderPickerHolder;
    this.folderPickerLabel = folderPickerLabel;
    this.folderPickerShowFolderName = folderPickerShowFolderName;
    this.folderPickerShowFolderNameHolder = folderPickerShowFolderNameHolder;
    this.folderPickerValue = folderPickerValue;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params; it is attached by hand only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_widget_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetConfigBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so after a break id names the first child not
    // found. For example, if only folder_picker_value is absent, the fourteen earlier lookups
    // pass, id ends as R.id.folder_picker_value, and the message names it.
    missingId: {
      id = R.id.banner;
      PhShimmerBannerAdView banner = (PhShimmerBannerAdView) ViewFinder.findChildView(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.config_bg_color;
      ImageView configBgColor = (ImageView) ViewFinder.findChildView(rootView, id);
      if (configBgColor == null) {
        break missingId;
      }

      id = R.id.config_bg_seekbar;
      MySeekBar configBgSeekbar = (MySeekBar) ViewFinder.findChildView(rootView, id);
      if (configBgSeekbar == null) {
        break missingId;
      }

      id = R.id.config_bg_seekbar_holder;
      RelativeLayout configBgSeekbarHolder = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (configBgSeekbarHolder == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the four children above were found.
      RelativeLayout configCoordinator = (RelativeLayout) rootView;

      id = R.id.config_folder_name;
      MyTextView configFolderName = (MyTextView) ViewFinder.findChildView(rootView, id);
      if (configFolderName == null) {
        break missingId;
      }

      id = R.id.config_holder;
      RelativeLayout configHolder = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (configHolder == null) {
        break missingId;
      }

      id = R.id.config_image;
      MySquareImageView configImage = (MySquareImageView) ViewFinder.findChildView(rootView, id);
      if (configImage == null) {
        break missingId;
      }

      id = R.id.config_image_holder;
      RelativeLayout configImageHolder = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (configImageHolder == null) {
        break missingId;
      }

      id = R.id.config_save;
      // Typed as a plain Button, so any Button subclass in the layout passes this cast.
      Button configSave = (Button) ViewFinder.findChildView(rootView, id);
      if (configSave == null) {
        break missingId;
      }

      id = R.id.config_text_color;
      ImageView configTextColor = (ImageView) ViewFinder.findChildView(rootView, id);
      if (configTextColor == null) {
        break missingId;
      }

      id = R.id.folder_picker_holder;
      RelativeLayout folderPickerHolder = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (folderPickerHolder == null) {
        break missingId;
      }

      id = R.id.folder_picker_label;
      MyTextView folderPickerLabel = (MyTextView) ViewFinder.findChildView(rootView, id);
      if (folderPickerLabel == null) {
        break missingId;
      }

      id = R.id.folder_picker_show_folder_name;
      MyAppCompatCheckbox folderPickerShowFolderName = (MyAppCompatCheckbox) ViewFinder.findChildView(rootView, id);
      if (folderPickerShowFolderName == null) {
        break missingId;
      }

      id = R.id.folder_picker_show_folder_name_holder;
      RelativeLayout folderPickerShowFolderNameHolder = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (folderPickerShowFolderNameHolder == null) {
        break missingId;
      }

      id = R.id.folder_picker_value;
      MyTextView folderPickerValue = (MyTextView) ViewFinder.findChildView(rootView, id);
      if (folderPickerValue == null) {
        break missingId;
      }

      // The argument order must match the constructor. Neighbours share types (RelativeLayout,
      // MyTextView, ImageView), so a swap would still compile and bind the wrong views.
      return new ActivityWidgetConfigBinding((RelativeLayout) rootView, banner, configBgColor,
          configBgSeekbar, configBgSeekbarHolder, configCoordinator, configFolderName, configHolder,
          configImage, configImageHolder, configSave, configTextColor, folderPickerHolder,
          folderPickerLabel, folderPickerShowFolderName, folderPickerShowFolderNameHolder,
          folderPickerValue);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
