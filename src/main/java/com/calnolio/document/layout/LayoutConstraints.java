package com.calnolio.document.layout;

import com.calnolio.base.scotty.Beamable;
import com.calnolio.document.layout._internal.LayoutConstraintsConstants;

/**
 * An interface that provides constant values for Document-specific layout constraints for {@link Layout}s.
 * 
 */
public interface LayoutConstraints
	extends Beamable {

	/**
	 * Both constants are defined in LayoutConstraintsConstants and only re-exposed here.
	 */
	LayoutConstraints NONE = LayoutConstraintsConstants.NONE;

	LayoutConstraints STICKY = LayoutConstraintsConstants.STICKY;

}
