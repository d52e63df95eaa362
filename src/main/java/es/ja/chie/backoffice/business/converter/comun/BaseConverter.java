/*
 * Generic two-way contract between entities keyed by Long and DTOs. It covers single conversion in
 * each direction, a reusable function form, and list conversion both ways. It also builds maps
 * keyed by Long from either entity or DTO lists.
 */
package es.ja.chie.backoffice.business.converter.comun;

import es.ja.chie.backoffice.dto.comun.BaseDTO;
import es.ja.chie.backoffice.model.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface BaseConverter <T extends BaseEntity<Long>, D extends BaseDTO> extends Serializable{

	long serialVersionUID = 1L;
	
	public D convert(T entity);	
	
	public T convert(D dto);
	
	public Function<T, D> convertFunction();
	
	public List<D> convertListDTO(List<T> entities);
	
	public List<T> convertListEntity(List<D> listDto);
	
	public Map<Long,D> convertMap(List<T> entityList);
	

  public Map<Long, D> reallocateMap(List<D> dtoList);

}
