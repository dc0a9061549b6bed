/*
 * Imports one process template, with its category and its resource, from an export model into the
 * local store, either overwriting a local template that has the same number or inserting a new
 * one. The overridden importCategoryModelAndResource first resolves or creates the category, then
 * branches on isCoverModel. Both branches copy the exported fields through updateTemplateFields
 * and write the resource through createOrUpdateResource, which also records the link between the
 * exported and local resource. Only the first entry of the model's template list is read, and the
 * hook always returns null.
 */
package kd.bos.workflow.engine.impl.cmd.proctpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.deploy.ProcTemplateExportModel;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.cmd.model.DeployModelCmd;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateCategoryEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateCategoryEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntityManager;
import kd.bos.workflow.engine.impl.util.ImportExportProcessUtil;

import org.apache.commons.lang.math.NumberUtils;

public class ImportProcTemplateCmd extends DeployModelCmd {
	
	/**
	 * Holds the same model that is handed to the parent constructor, kept under its own type so
	 * the templates, resources and categories lists can be read from it.
	 */
	private transient ProcTemplateExportModel templateExportModel;

	public ImportProcTemplateCmd(ProcTemplateExportModel templateExportModel, boolean isCover,
			Boolean isCoverSummaryCfg) {
		super(templateExportModel, isCover, isCoverSummaryCfg);
		this.templateExportModel = templateExportModel;
	}
	
	/**
	 * Resolves the category before either branch, because both branches need its id (or null) to
	 * set on the template.
	 */
	@Override
	protected Long importCategoryModelAndResource(CommandContext commandContext) {
		ProcTemplateCategoryEntity category = importCategory(commandContext);
		// Cover mode loads the local template with the exported number and updates it in place.
		// Otherwise a new template row is inserted under the exported id.
		if(isCoverModel) {
			coverImportTemplate(commandContext, category);
		} else {
			importNewTemplate(commandContext, category);
		}
		return null;
	}

	/**
	 * Takes the first local template whose number equals the exported one, re-points its category,
	 * copies fields and updates it. It then overwrites that template's existing resource
	 * (create=false), loading the row by the template's own resource id.
	 */
	private void coverImportTemplate(CommandContext commandContext, ProcTemplateCategoryEntity category) {
		ProcTemplateEntityManager templateManager = commandContext.getProcTemplateEntityManager();
		List<DynamicObject> templates = templateExportModel.getTemplates();
		DynamicObject template = templates.get(0);
		String templateNumber = template.getString("number");
		QFilter[] filters = {new QFilter("number", "=", templateNumber)};
		List<ProcTemplateEntity> entities = templateManager.findByQueryFilters(filters);
		ProcTemplateEntity templateEntity = entities.get(0);
		// With no exported category the template keeps its local one.
		if (category != null) {
			templateEntity.setCategoryId(category.getId());
		}
		updateTemplateFields(commandContext, template,templateEntity);
		templateManager.update(templateEntity);
		// The exported resource id selects which exported resource to copy from, and the local
		// template's resource id selects the row to overwrite.
		createOrUpdateResource(commandContext, template.getLong("resourceid"), templateEntity.getResourceId(), template, templateEntity, false);
	}

	private void importNewTemplate(CommandContext commandContext, ProcTemplateCategoryEntity category) {
		ProcTemplateEntityManager templateManager = commandContext.getProcTemplateEntityManager();
		List<DynamicObject> templates = templateExportModel.getTemplates();
		DynamicObject template = templates.get(0);
		ProcTemplateEntity templateEntity = templateManager.create();
		if (category != null) {
			templateEntity.setCategoryId(category.getId());
		}
		// The new template keeps the exported id rather than a freshly generated one.
		templateEntity.setId(template.getLong("id"));
		updateTemplateFields(commandContext, template,templateEntity);
		// The number is set only on insert; the cover path matched on this number, so there it is
		// already equal.
		templateEntity.setNumber(template.getString("number"));
		// The resource is inserted before the template so that its generated id can be stored on
		// the template before the template row is written.
		Long resourceId = createOrUpdateResource(commandContext, template.getLong("resourceid"), null, template, templateEntity, true);
		templateEntity.setResourceId(resourceId);
		templateManager.insert(templateEntity);
	}

	/**
	 * Shared by both import paths, so any field added here is applied on cover and on new imports
	 * alike.
	 */
	private void updateTemplateFields(CommandContext commandContext, DynamicObject template, ProcTemplateEntity templateEntity) {
		templateEntity.setDescription(template.getLocaleString("description"));
		templateEntity.setEntityNumber(template.getString("entity_id"));
		templateEntity.setIdentification(template.getString("identification"));
		templateEntity.setName(template.getLocaleString("name"));
		templateEntity.setOrgId(template.getLong("org_id"));
		templateEntity.setProcessType(template.getString("processtype"));
		templateEntity.setPreset(template.getBoolean("preset"));
		// Only preset templates keep their exported status: preset=true with status "enable" gives
		// enabled, while preset=false gives disabled whatever the status says.
		if(templateEntity.isPreset()) {
			templateEntity.setEnable("enable".equals(template.getString("status")));
		} else {
			templateEntity.setEnable(false);
		}
		
		// The parent link is kept only when the exported parent id is non-empty and a template
		// with that id exists locally. Otherwise the template becomes top level: level "1", parent
		// 0, parent version 0.
		Long parentId = template.getLong("parent_id");
		if ((WfUtils.isNotEmpty(parentId))
				&& commandContext.getProcTemplateEntityManager().getProcTemplateById(parentId) != null) {
			templateEntity.setParentId(parentId);
			templateEntity.setParentVersion(template.getInt("parentversion"));
			templateEntity.setLevel(template.getString("level"));
		} else {
			templateEntity.setLevel("1");
			templateEntity.setParentId(0L);
			templateEntity.setParentVersion(0);
		}
	}
	
	/**
	 * Creates a new resource or loads the one at dbResourceId, then copies data from the exported
	 * resource whose primary key equals resourceId. If none matches, the entity is saved without
	 * copied data and the recorded original id stays 0. Returns the id of the saved local
	 * resource.
	 */
	private Long createOrUpdateResource(CommandContext commandContext, Long resourceId, Long dbResourceId,DynamicObject originalTemplate, ProcTemplateEntity newTemplate, boolean create) {
		ResourceEntityManager resourceManager = commandContext.getResourceEntityManager();
		ResourceEntity templateResource = null;
		if(create) {
			templateResource = resourceManager.create();
		} else {
			templateResource = resourceManager.findById(dbResourceId);
		}
		List<DynamicObject> resources = templateExportModel.getResources();
		long originalResourceId = NumberUtils.LONG_ZERO;
		for (DynamicObject resource : resources) {
			if(resource.getPkValue().equals(resourceId)) {
				setResourceData(resource, templateResource);
				originalResourceId = resource.getLong("id");
				break;
			}
		}
		// Insert versus update follows the same create flag that chose between create() and
		// findById above.
		if(create) {
			resourceManager.insert(templateResource);
		} else {
			resourceManager.update(templateResource);
		}
		// Records the relation between the exported template and resource and the local template
		// and resource id, passing the cover flag along.
		ImportExportProcessUtil.insertOrUpdateResRelation(originalTemplate, originalResourceId, newTemplate, templateResource.getId(), isCoverModel);
		return templateResource.getId();
	}
	
	
	/**
	 * Splits the exported categories into a child (non-empty parent_id) and a top-level parent; if
	 * several of one kind appear, the last one in the list wins. Returns an existing local
	 * category when one matches, otherwise inserts what is missing. Returns null when the export
	 * has no categories.
	 */
	private ProcTemplateCategoryEntity importCategory(CommandContext commandContext) {
		List<DynamicObject> categories = templateExportModel.getCategories();
		if ((categories == null) || categories.isEmpty()) {
			return null;
		}

		// Defaults let the equals checks below run without a null check when the export lacks a
		// child or a parent.
		Long id = 0L;
		Long parentId = 0L;
		String number = "";
		String parentNumber = "";

		int size = categories.size();
		DynamicObject category = null;
		DynamicObject parentCategory = null;
		Set<Long> ids = new HashSet<>(size);
		Set<String> numbers = new HashSet<>(size);

		for (DynamicObject tplCategory : categories) {
			if (WfUtils.isNotEmpty(tplCategory.getLong("parent_id"))) {
				category = tplCategory;
				id = tplCategory.getLong("id");
				ids.add(id);
				number = tplCategory.getString("number");
				numbers.add(number);
			} else {
				parentCategory = tplCategory;
				parentId = tplCategory.getLong("id");
				ids.add(parentId);
				parentNumber = tplCategory.getString("number");
				numbers.add(parentNumber);
			}
		}

		ProcTemplateCategoryEntityManager categoryManager = commandContext.getProcTemplateCategoryEntityManager();

		// One query fetches every local category matching any exported id or any exported number,
		// loading only the id and number fields.
		QFilter[] filters = { new QFilter("id", "in", ids).or(new QFilter("number", "in", numbers)) };

		ProcTemplateCategoryEntity existCategory = null;
		ProcTemplateCategoryEntity existParentCategory = null;
		ProcTemplateCategoryEntity existSameNumberCategory = null;
		ProcTemplateCategoryEntity existSameNumberParentCategory = null;

		String fields = String.format("%s,%s", "id", "number");
		List<ProcTemplateCategoryEntity> entities = categoryManager.findByQueryFilters(filters, fields, null);
		if (!entities.isEmpty()) {
			for (ProcTemplateCategoryEntity entity : entities) {
				// Each local row is tested by id and, separately, by number, so one row can fill
				// both an id slot and a number slot.
				if (id.equals(entity.getId())) {
					existCategory = entity;
				} else if (parentId.equals(entity.getId())) {
					existParentCategory = entity;
				}

				if (number.equals(entity.getNumber())) {
					existSameNumberCategory = entity;
				} else if (parentNumber.equals(entity.getNumber())) {
					existSameNumberParentCategory = entity;
				}
			}
		}

		// A match by id wins; a category that matches only by number is used as the fallback.
		if ((existCategory == null) && (existSameNumberCategory != null)) {
			existCategory = existSameNumberCategory;
		}
		if ((existParentCategory == null) && (existSameNumberParentCategory != null)) {
			existParentCategory = existSameNumberParentCategory;
		}
		
		// With a child exported, an existing local child is returned as is; otherwise the parent
		// is reused or inserted first, then the child is inserted under it.
		if (category != null) {
			if (existCategory != null) {
				return existCategory;
			}
			ProcTemplateCategoryEntity parent = existParentCategory;
			if (parent == null) {
				parent = categoryManager.createProcTemplateCategory(parentCategory);
				categoryManager.insert(parent);
			}
			ProcTemplateCategoryEntity entity = categoryManager.createProcTemplateCategory(category);
			// The child is attached to the local parent's id, which differs from the exported
			// parent id when the parent was matched by number or newly created.
			entity.setParentId(parent.getId());
			categoryManager.insert(entity);
			
			return entity;
		}else {
			if (existParentCategory != null) {
				return existParentCategory;
			}
			ProcTemplateCategoryEntity parent = categoryManager.createProcTemplateCategory(parentCategory);
			categoryManager.insert(parent);
			return parent;
		}
	}
	
	/**
	 * Overrides the parent's listener step with an empty body, so this command does no listener
	 * work at that point.
	 */
	@Override
	protected void executeListener(CommandContext commandContext) {
		//nothing
	}
}
