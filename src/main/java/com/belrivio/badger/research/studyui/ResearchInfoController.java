/*
 * Shows one research level's details and lets the player assign advisors and start it, normally or
 * instantly. init stores the study and builds an academy assignment source for the base assignment
 * controller. When the view model loads, the info panel is filled and the advisor and condition
 * sections are added. When the view is loaded, the start and instant buttons get runnables that
 * read this controller's study, advisors and costs.
 */
package com.belrivio.badger.research.studyui;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.assignment.AssignmentController;
import com.belrivio.badger.city.assignment.source.AcademyAssignmentSource;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ResearchInfoController extends AssignmentController {
    AcademyBuilding study;

    // A research is required; use init(ViewKey, AcademyBuilding).
    @Override
    public void init(ViewKey key) {
        throw new PlainException();
    }

    public void init(ViewKey key, AcademyBuilding study){
        PlayerState player = GameContext.getSession().getPlayer();
        this.study = study;
        super.init(key, new AcademyAssignmentSource(player, study));
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);

        buildInfoLayout(getViewModel().findGroupNode("researchInfoLayout"));

        // this.model is the inherited field, not the ViewSpec parameter; advisor sections appear
        // only when the study has no building requirement or the city meets it, while the
        // condition section is always added.
        if (study.getRequirement() == null || this.model.getCity().meetsRequirement(study.getRequirement().building)) {
            addAdvisorPopup(model, Localizer.translate("ui", "tab.study"));
            addAdvisorSection(model);
        }
        addConditionSection(model);
    }

    private void buildInfoLayout(GroupNode layout) {
        GroupNode icon = new GroupNode();
        icon.width = 132;
        icon.height = 134;

        ImageNode frame = new ImageNode();
        frame.widthRelative = true;
        frame.heightRelative = true;
        frame.file = "images_ext/frame/frame_e_001.png";
        icon.addChild(frame);

        ImageNode actual = new ImageNode();
        actual.width = 100;
        actual.height = 100;
        actual.x = 16;
        actual.y = 17;
        actual.file = study.getImage();
        icon.addChild(actual);

        layout.addChild(icon);
        
        // The top pair describes the level already owned and the bottom pair the level being
        // studied, whose number comes from getLevel.
        layout.findTextNode("name").text = study.getCurrentLevel().getName();
        layout.findTextNode("currentEffect").text = study.getCurrentLevel().getDescriptionText();
        layout.findTextNode("nextLevel").text = Localizer.translate("ui", "research.info.nextLevel", study.getLevel());
        layout.findTextNode("nextEffect").text = study.getDescriptionText();
    }

    @Override
    public void viewLoaded(){
        super.viewLoaded();

        setStartAction(new StudyConfirmRunnable(this));
        setInstantAction(new StudyStartRunnable(this));
    }

    @Override
    public String getViewName() {
        return study.getName();
    }

    @Override
    protected boolean isAdvisorRequired() {
        // A non-zero research id in the player's study counts as a study in progress.
        return this.model.getResearch().getStudy().getResearchId() != 0;
    }
}
