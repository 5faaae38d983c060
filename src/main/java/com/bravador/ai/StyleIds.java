/*
 * Holds integer style resource identifiers as public static fields that a static initializer fills
 * in.
 */
package com.bravador.ai;

public abstract class StyleIds {
   /**
    * Each field holds zero until the static block below runs, and class initialization completes
    * that block before any outside read.
    */
   public static int HomeWidget;
   public static int HomeWidget_Decoration;
   public static int HomeWidget_Text;
   public static int HomeWidget_Text_Label;
   public static int HomeWidget_Text_Number;
   public static int HomeWidget_Text_Secondary;
   public static int HomeWidget_Tile;
   public static int HomeWidget_TileIcon;
   public static int HomeWidget_TileLabel;
   public static int Theme_BravadorAI;
   public static int Theme_BravadorAI_DeepLinkDispatcher;
   public static int Theme_BravadorAI_Starting;

   static {
      // Each field receives its fixed identifier here, and other code uses the value exactly as
      // assigned.
      HomeWidget = 2131755181;
      HomeWidget_Decoration = 2131755182;
      HomeWidget_Text = 2131755183;
      HomeWidget_Text_Label = 2131755184;
      HomeWidget_Text_Number = 2131755185;
      HomeWidget_Text_Secondary = 2131755186;
      HomeWidget_Tile = 2131755187;
      HomeWidget_TileIcon = 2131755188;
      HomeWidget_TileLabel = 2131755189;
      Theme_BravadorAI = 2131755298;
      Theme_BravadorAI_DeepLinkDispatcher = 2131755299;
      Theme_BravadorAI_Starting = 2131755300;
   }
}
