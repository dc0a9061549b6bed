/*
 * Binds one entity number to a factory that wraps data entities in the matching entity class.
 * Create, find, save and delete all work on that number through the platform's business data
 * helpers.
 */
package kd.bos.workflow.engine.impl.persistence.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Generic access to one entity's rows: the concrete managers add the named queries their callers
 * use.
 */
public abstract class AbstractEntityManager<E extends Entity> {

    protected final String entityNumber;

    /**
     * Wraps each new or loaded data entity; subclasses pass their entity's constructor.
     */
    private final Function<DynamicObject, ? extends E> factory;

    protected AbstractEntityManager(String entityNumber, Function<DynamicObject, ? extends E> factory) {
        this.entityNumber = entityNumber;
        this.factory = factory;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public E create() {
        // Builds an empty data entity from the cached type of the entity number; nothing is stored
        // until insert.
        return factory.apply(new DynamicObject(EntityMetadataCache.getDataEntityType(entityNumber)));
    }

    public E findById(Long id) {
        // A null id returns null without any lookup.
        if (id == null) {
            return null;
        }
        DynamicObject obj = BusinessDataServiceHelper.loadSingle(id, entityNumber);
        // If no row has the id, the result is null.
        return obj == null ? null : factory.apply(obj);
    }

    public List<E> findByQueryFilters(QFilter[] filters) {
        return findByQueryFilters(filters, null, null);
    }

    public List<E> findByQueryFilters(QFilter[] filters, String fields, String orderBy) {
        DynamicObject[] objs = BusinessDataServiceHelper.load(entityNumber, fields, filters, orderBy);
        // Keeps the loaded order; no matching rows gives an empty list.
        List<E> entities = new ArrayList<>(objs.length);
        for (DynamicObject obj : objs) {
            entities.add(factory.apply(obj));
        }
        return entities;
    }

    public void insert(E entity) {
        SaveServiceHelper.save(new DynamicObject[] {entity.getDynamicObject()});
    }

    public void update(E entity) {
        // Makes the same save call as insert.
        SaveServiceHelper.save(new DynamicObject[] {entity.getDynamicObject()});
    }

    public void delete(Long id) {
        // Deletes by an id filter, so an id with no row deletes nothing.
        DeleteServiceHelper.delete(entityNumber, new QFilter[] {new QFilter("id", "=", id)});
    }

    public void delete(E entity) {
        // Goes through delete(Long), so an override of it, such as the failed-job one that also
        // clears language rows, covers this path too.
        delete(entity.getId());
    }
}
