package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.VariablesDocumentacion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de variables de documentación.
 */
@Repository
public interface VariablesDocumentacionRepository extends JpaRepository<VariablesDocumentacion, Long>, JpaSpecificationExecutor<VariablesDocumentacion> {

	/** Variables del expediente (id del backoffice). */
	@Query("SELECT v FROM VariablesDocumentacion v WHERE v.expediente.id = :idExpediente ORDER BY v.id")
	List<VariablesDocumentacion> findByExpediente(@Param("idExpediente") Long idExpediente);
}
