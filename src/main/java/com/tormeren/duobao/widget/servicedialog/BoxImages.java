/*
 * Maps a box type code, "0" to "4", to asset paths for that box, and gives each type a single
 * cover path. getBoxImages fills a fresh list with four d_2.a calls of four paths each, indexes 0
 * to 15, then for types "1" to "4" adds indexes 16 and 17 directly. Type "0" uses boxrandom; "1"
 * to "4" use boxcopper, boxsilver, boxgold and boxdiamond. getBoxCoverPath returns the index-17
 * path of types "2" to "4" and the copper one for everything else.
 */
package com.tormeren.duobao.widget.servicedialog;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.List;

@StabilityInferred(
        parameters = 0
)
public final class BoxImages {
  /**
   * Returns a new list on every call, so callers may modify it.
   */
  public static final List<String> getBoxImages(String type) {
    ArrayList<String> list = new ArrayList<>();
    // A null type throws NullPointerException, since a string switch calls hashCode; an unmatched
    // type returns the empty list.
    switch(type) {
      case "0":
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxrandom/box_0_0.png", "boxrandom/box_0_1.png", "boxrandom/box_0_2.png", "boxrandom/box_0_3.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxrandom/box_0_4.png", "boxrandom/box_0_5.png", "boxrandom/box_0_6.png", "boxrandom/box_0_7.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxrandom/box_0_8.png", "boxrandom/box_0_9.png", "boxrandom/box_0_10.png", "boxrandom/box_0_11.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxrandom/box_0_12.png", "boxrandom/box_0_13.png", "boxrandom/box_0_14.png", "boxrandom/box_0_15.png"});
        break;
      case "1":
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxcopper/box_1_0.png", "boxcopper/box_1_1.png", "boxcopper/box_1_2.png", "boxcopper/box_1_3.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxcopper/box_1_4.png", "boxcopper/box_1_5.png", "boxcopper/box_1_6.png", "boxcopper/box_1_7.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxcopper/box_1_8.png", "boxcopper/box_1_9.png", "boxcopper/box_1_10.png", "boxcopper/box_1_11.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxcopper/box_1_12.png", "boxcopper/box_1_13.png", "boxcopper/box_1_14.png", "boxcopper/box_1_15.png"});
        // Only types "1" to "4" get indexes 16 and 17; index 17 is the path getBoxCoverPath
        // returns.
        list.add("boxcopper/box_1_16.png");
        list.add("boxcopper/box_1_17.png");
        break;
      case "2":
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxsilver/box_2_0.png", "boxsilver/box_2_1.png", "boxsilver/box_2_2.png", "boxsilver/box_2_3.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxsilver/box_2_4.png", "boxsilver/box_2_5.png", "boxsilver/box_2_6.png", "boxsilver/box_2_7.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxsilver/box_2_8.png", "boxsilver/box_2_9.png", "boxsilver/box_2_10.png", "boxsilver/box_2_11.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxsilver/box_2_12.png", "boxsilver/box_2_13.png", "boxsilver/box_2_14.png", "boxsilver/box_2_15.png"});
        list.add("boxsilver/box_2_16.png");
        list.add("boxsilver/box_2_17.png");
        break;
      case "3":
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxgold/box_3_0.png", "boxgold/box_3_1.png", "boxgold/box_3_2.png", "boxgold/box_3_3.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxgold/box_3_4.png", "boxgold/box_3_5.png", "boxgold/box_3_6.png", "boxgold/box_3_7.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxgold/box_3_8.png", "boxgold/box_3_9.png", "boxgold/box_3_10.png", "boxgold/box_3_11.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxgold/box_3_12.png", "boxgold/box_3_13.png", "boxgold/box_3_14.png", "boxgold/box_3_15.png"});
        list.add("boxgold/box_3_16.png");
        list.add("boxgold/box_3_17.png");
        break;
      case "4":
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxdiamond/box_4_0.png", "boxdiamond/box_4_1.png", "boxdiamond/box_4_2.png", "boxdiamond/box_4_3.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxdiamond/box_4_4.png", "boxdiamond/box_4_5.png", "boxdiamond/box_4_6.png", "boxdiamond/box_4_7.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxdiamond/box_4_8.png", "boxdiamond/box_4_9.png", "boxdiamond/box_4_10.png", "boxdiamond/box_4_11.png"});
        bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_else10.d_2.a(list, new String[]{"boxdiamond/box_4_12.png", "boxdiamond/box_4_13.png", "boxdiamond/box_4_14.png", "boxdiamond/box_4_15.png"});
        list.add("boxdiamond/box_4_16.png");
        list.add("boxdiamond/box_4_17.png");
    }

    return list;
  }

  /**
   * Unlike getBoxImages, accepts null and unknown types without throwing.
   */
  public static final String getBoxCoverPath(String type) {
    if (type != null) {
      // A string switch matches on hashCode and then equals; the one-character strings "2", "3"
      // and "4" hash to their char codes 50, 51 and 52.
      switch(type.hashCode()) {
        case 50:
          if (type.equals("2")) {
            return "boxsilver/box_2_17.png";
          }
          break;
        case 51:
          if (type.equals("3")) {
            return "boxgold/box_3_17.png";
          }
          break;
        case 52:
          if (type.equals("4")) {
            return "boxdiamond/box_4_17.png";
          }
      }
    }

    // Default for null, "0", "1" and any other code, so type "0" also gets the copper cover.
    return "boxcopper/box_1_17.png";
  }

}
