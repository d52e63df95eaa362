package es.ja.chie.backoffice.model.repository.trws;

import es.ja.chie.backoffice.model.entity.trws.Condiciones;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de condiciones de las tareas.
 */
@Repository
public interface CondicionesRepository extends JpaRepository<Condiciones, Long>, JpaSpecificationExecutor<Condiciones> {

	/** Filas [TareasCondiciones, Condiciones] de la tarea con esa etiqueta. */
	@Query("SELECT t, c FROM TareasCondiciones t JOIN t.condicion c WHERE t.tarea = :etiqueta ORDER BY c.id")
	List<Object[]> obtenerCondicionesTarea(@Param("etiqueta") String etiqueta);
}
