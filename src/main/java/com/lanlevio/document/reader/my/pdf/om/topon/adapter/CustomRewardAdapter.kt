/*
 * Reward adapter inheriting all behaviour from RewardAdapter without changes.
 */
package com.lanlevio.document.reader.my.pdf.om.topon.adapter

import com.mitavio.sdk.api.toponCustom.RewardAdapter

class CustomRewardAdapter : RewardAdapter() {

}
