package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.ContratoRamo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de ramos de contratos.
 */
@Repository
public interface ContratoRamoRepository extends JpaRepository<ContratoRamo, Long>, JpaSpecificationExecutor<ContratoRamo> {

	/** Ramos del contrato indicado. */
	@Query("SELECT r FROM ContratoRamo r WHERE r.contrato.id = :idContrato ORDER BY r.id")
	List<ContratoRamo> findListRamosByContrato(@Param("idContrato") Long idContrato);
}
