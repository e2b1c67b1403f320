/*
 * Response carrying a list of GroupAbilitie entries, with the error code and popup fields
 * inherited from BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GroupAbilitie;

import java.util.List;

public class AbilitiesP extends BaseProtocol {
	private List<GroupAbilitie>	abilities;
	
	public List<GroupAbilitie> getAbilities() {
		return abilities;
	}

	public void setAbilities(List<GroupAbilitie> abilities) {
		this.abilities = abilities;
	}

}
