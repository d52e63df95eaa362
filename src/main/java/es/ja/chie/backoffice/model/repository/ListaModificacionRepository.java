package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ListaModificacion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de las listas de modificación.
 */
@Repository
public interface ListaModificacionRepository extends JpaRepository<ListaModificacion, Long>, JpaSpecificationExecutor<ListaModificacion> {

	/** Modificaciones de la entidad en el expediente. */
	@Query("SELECT l FROM ListaModificacion l WHERE l.expediente.id = :expediente AND l.entidad.id = :entidad ORDER BY l.id")
	List<ListaModificacion> findByExpedienteAndEntidad(@Param("expediente") Long expediente, @Param("entidad") Long entidad);

	/** La modificación de ese tipo de la entidad en el expediente (la más reciente si hubiera varias). */
	@Query("SELECT l FROM ListaModificacion l WHERE l.id = (SELECT MAX(l2.id) FROM ListaModificacion l2"
			+ " WHERE l2.expediente.id = :expediente AND l2.entidad.id = :entidad AND l2.tipoModificación = :tipoModificacion)")
	ListaModificacion findByExpedienteAndEntidadAndTipoModificacion(@Param("expediente") Long expediente,
			@Param("entidad") Long entidad, @Param("tipoModificacion") String tipoModificacion);
}
